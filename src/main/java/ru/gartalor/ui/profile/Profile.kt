/*
 * Immutable value type pairing a user id with a login and a place of work.
 */
package ru.gartalor.ui.profile

data class Profile(
    val id: Long,
    val login: String,
    val placeOfWork: String
)
