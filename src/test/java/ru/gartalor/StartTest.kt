/*
 * Checks where the launcher screen leads: without a session to sign-in, with one straight to main.
 * In both cases the launcher screen finishes itself.
 */
package ru.gartalor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.main.MainActivity

class StartTest : AppTest() {

    @Test
    fun anonymousStartOpensSignIn() {
        val startScreen = start()
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment is LoginFragment }
        assertTrue(startScreen.isFinishing) // back leaves the app, not an empty start screen
        assertTrue(app.activityInjector is dagger.android.DispatchingAndroidInjector)
    }

    @Test
    fun startAfterSignInOpensMain() {
        // Finishing main leaves the stored session in place, so the new start goes straight to a
        // fresh main screen.
        signIn().finish()
        val startScreen = start()
        assertEquals("ГБУ «Центр Долголетия»", next<MainActivity>().text(R.id.tvMainPlaceOfWork))
        assertTrue(startScreen.isFinishing)
    }
}
