/*
 * Checks that AuthDataAccess writes the session into the app's shared preferences, that clear
 * resets every field, and that its state stream emits only when the state really changes.
 */
package ru.gartalor

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.gartalor.data.local.auth.AuthDataAccess
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.di.DataModule

class AuthDataTest : AppTest() {

    @Test
    fun sessionIsStoredClearedAndItsStateAnnouncedOnlyOnAChange() {
        val prefs = DataModule().providesSharedPreferences(app)
        val authData = AuthDataAccess(prefs)
        val changes = authData.authStateChanges.test()
        authData.authState = AuthState.AUTHORIZED
        authData.authToken = "abc"
        authData.userId = 1L
        authData.userLogin = "worker"
        authData.placeOfWork = "ГБУ «Центр Долголетия»"
        // Setting the same state a second time must add no value to the stream.
        authData.authState = AuthState.AUTHORIZED

        // As the app finds it after a restart
        assertEquals(listOf(AuthState.AUTHORIZED, "abc", 1L, "worker", "ГБУ «Центр Долголетия»"), stored(AuthDataAccess(prefs)))

        authData.clear()
        authData.clear()
        assertEquals(listOf(AuthState.ANONYMOUS, "", 0L, "", ""), stored(AuthDataAccess(prefs)))
        // Exactly two values: like the repeated AUTHORIZED, the second clear emits nothing.
        changes.assertValues(AuthState.AUTHORIZED, AuthState.ANONYMOUS)
    }

    private fun stored(a: AuthDataAccess) = listOf(a.authState, a.authToken, a.userId, a.userLogin, a.placeOfWork)
}
