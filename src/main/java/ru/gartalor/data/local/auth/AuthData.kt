/*
 * Declares the session contract: stored credentials and user fields, a state stream, and a reset.
 */
package ru.gartalor.data.local.auth

import io.reactivex.Observable

interface AuthData {

    var authState: AuthState
    val authStateChanges: Observable<AuthState>
    var authToken: String
    var userId: Long
    var userLogin: String
    var placeOfWork: String

    fun clear()
}
