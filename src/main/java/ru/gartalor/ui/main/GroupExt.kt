/*
 * Pairs an event group with a counter, which the spinner shows as "name (counter)".
 */
package ru.gartalor.ui.main

import ru.gartalor.data.api.EventGroup

data class GroupExt(
        val group: EventGroup,
        val counter: Int
) {
    override fun toString(): String {
        return "${group.name} ($counter)"
    }
}
