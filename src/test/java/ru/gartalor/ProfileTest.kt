/*
 * Signs in to the local backend, opens the profile from the main screen and checks the name and
 * place of work it shows, and that its close button finishes it. Signing out asks for confirmation
 * first. Declining keeps the session. Confirming restarts the app at sign-in, clears the stored
 * session and both cached list files, and leaves the old token refused by the server.
 */
package ru.gartalor

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.common.BaseSingleFragmentActivity
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.start.StartActivity

class ProfileTest : AppTest() {

    private val cachedLists = listOf("MAIN_ALL_ACTIVITIES_CACHE_PLAIN", "MAIN_EVENT_GROUPS_PLAIN")

    @Test
    fun profileShowsTheUserAndSignsOutAfterConfirming() {
        val main = signIn()
        // Both cache files must exist before sign-out, so that their absence at the end shows
        // sign-out deleted them rather than that they were never written.
        waitFor { app.fileList().toList().containsAll(cachedLists) }
        // The token is read now because sign-out clears it from authData, and the last assertion
        // sends it to the server again.
        val token = main.authData.authToken

        var profile = main.openProfile()
        assertEquals("worker", profile.text(R.id.tvProfileFullname))
        assertEquals("ГБУ «Центр Долголетия»", profile.text(R.id.tvProfileStatus))
        profile.findViewById<View>(R.id.ivProfileClose).performClick()
        assertTrue(profile.isFinishing)

        // "Нет" keeps the session.
        profile = main.openProfile()
        profile.signOut().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(AuthState.AUTHORIZED, main.authData.authState)
        assertFalse(profile.isFinishing)

        profile.signOut().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next<StartActivity>()
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment is LoginFragment }
        assertTrue(main.isFinishing && profile.isFinishing)
        with(main.authData) { assertEquals(listOf(AuthState.ANONYMOUS, "", 0L, "", ""), listOf(authState, authToken, userId, userLogin, placeOfWork)) }
        assertFalse(app.fileList().any { it in cachedLists })
        // A 403 for the old token means the session also ended on the server, not only on the
        // device.
        assertEquals(403, backendGet("logout", token))
    }

    private fun MainActivity.openProfile(): BaseSingleFragmentActivity {
        findViewById<View>(R.id.ivProfile).performClick()
        val profile = next<BaseSingleFragmentActivity>()
        waitFor { profile.visible(R.id.vProfileContent) }
        return profile
    }

    private fun BaseSingleFragmentActivity.signOut(): AlertDialog {
        findViewById<View>(R.id.tvProfileLogout).performClick()
        // getLatestDialog gives the newest dialog, and waitFor retries until it is an AlertDialog
        // that is still showing, so the dismissed dialog from an earlier sign-out attempt never
        // counts.
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Выйти из аккаунта?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return dialog
    }
}
