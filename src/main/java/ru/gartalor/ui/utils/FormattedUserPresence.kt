/*
 * Presence text already formatted, either as online or as last seen.
 */
package ru.gartalor.ui.utils

sealed class FormattedUserPresence(val text: String) {

    class Online(string: String) : FormattedUserPresence(string)

    class LastSeen(string: String) : FormattedUserPresence(string)
}
