/*
 * Checks how the app treats a 403 from the server. The first test ends the session on the server
 * without the app knowing, then opens an event. The app shows the re-authorization dialog,
 * finishes both open screens, marks the session anonymous and restarts at sign-in. The second test
 * sends calls through the app's own OkHttp client with a fixed answer. It checks that only a 403
 * on a path other than auth or logout clears the session.
 */
package ru.gartalor

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.auth.AuthDataAccess
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.di.DataModule
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.start.StartActivity

class SessionExpiryTest : AppTest() {

    @Test
    fun forbiddenAnswerSendsEveryOpenScreenBackToSignIn() {
        val main = signIn()
        // The list loads while the token is still valid, so the row click below makes the app's
        // first request with the dead token.
        val row = waitFor { main.rows(R.id.rvMainEvents).firstOrNull() }
        // The server forgets the session (it was ended elsewhere); the app learns of it on its next call.
        assertEquals(200, backendGet("logout", main.authData.authToken))

        row.performClick()
        val details = next<EventDetailsActivity>()
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Необходимо повторно авторизоваться", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        waitFor { main.isFinishing && details.isFinishing }
        assertEquals(AuthState.ANONYMOUS, main.authData.authState)
        next<StartActivity>()
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment is LoginFragment }
    }

    @Test
    fun forbiddenClearsTheSessionOnlyOutsideSignInAndSignOut() {
        val authData = AuthDataAccess(DataModule().providesSharedPreferences(app))
        fun stateAfter(path: String, code: Int): AuthState {
            // Each case starts authorized and with a token, so an ANONYMOUS result can only come
            // from that single call.
            authData.authState = AuthState.AUTHORIZED
            authData.authToken = "token"
            call(authData, path, code)
            return authData.authState
        }
        assertEquals(AuthState.ANONYMOUS, stateAfter("events/01.12.2026/31.12.2026", 403))
        assertEquals(AuthState.AUTHORIZED, stateAfter("auth", 403))
        assertEquals(AuthState.AUTHORIZED, stateAfter("logout", 403))
        assertEquals(AuthState.AUTHORIZED, stateAfter("events/01.12.2026/31.12.2026", 404))
    }

    /** A call through the app's OkHttp client, answered with [code] right behind the app's interceptor. */
    private fun call(authData: AuthData, path: String, code: Int) {
        // newBuilder keeps the app's interceptors and appends this one after them. It answers
        // every request itself with the given code and an empty JSON object, so no request reaches
        // the backend, yet the app's interceptor still sees the code on the way back.
        val client = DataModule().provideOkHttpClient(authData).newBuilder()
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build()
            }
            .build()
        // execute is synchronous, so the interceptor has already acted when stateAfter reads the
        // state, and close releases the response body.
        client.newCall(Request.Builder().url(backend.url() + path).build()).execute().close()
    }
}
