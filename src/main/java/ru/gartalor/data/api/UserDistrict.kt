/*
 * A user's district with its center; lists show it by name.
 */
package ru.gartalor.data.api

data class UserDistrict(val id: Long, val name: String, val center: String) {
    override fun toString() = name
}
