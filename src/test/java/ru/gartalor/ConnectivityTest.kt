/*
 * Checks how the login, main and event details screens report a missing network. The port used for
 * the reachability check comes from a system property. When the check fails, each screen shows the
 * no-network snackbar and the event screen hides its editing button. With the property left alone,
 * each view model's connected value turns true and no snackbar appears.
 */
package ru.gartalor

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import java.net.ServerSocket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import ru.gartalor.ui.auth.login.LoginViewModel
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.main.MainViewModel

class ConnectivityTest : AppTest() {

    @Test
    fun unreachableCheckHostShowsNoNetworkAndTurnsEditingOff() {
        // Binding port 0 and closing the socket at once yields a free port with, most likely,
        // nothing listening on it, so the check fails.
        System.setProperty("ru.gartalor.check_port", ServerSocket(0).use { it.localPort }.toString())

        val auth = submitSignIn("worker", "secret")
        waitFor { auth.snackbar() == "Нет подключения к сети" }
        val main = next<MainActivity>()
        waitFor { main.snackbar() == "Нет подключения к сети" }

        // Today's first event, which could be edited if the network were there
        waitFor { main.rows(R.id.rvMainEvents).firstOrNull() }.performClick()
        val details = next<EventDetailsActivity>()
        waitFor { details.snackbar() == "Нет подключения к сети" && details.text(R.id.tvEventTitle) == "Утренняя ходьба" }
        // Editing stays off even for today's event.
        assertFalse(details.visible(R.id.btnEventDetailsAddCard))
    }

    @Test
    fun reachableCheckHostShowsNoSnackbar() {
        val auth = submitSignIn("worker", "secret")
        waitFor { ViewModelProvider(auth)[LoginViewModel::class.java].connected.value }
        assertNull(auth.snackbar())
        val main = next<MainActivity>()
        waitFor { ViewModelProvider(main)[MainViewModel::class.java].connected.value }
        assertNull(main.snackbar())

        waitFor { main.rows(R.id.rvMainEvents).firstOrNull() }.performClick()
        val details = next<EventDetailsActivity>()
        waitFor { details.visible(R.id.btnEventDetailsAddCard) }
        assertNull(details.snackbar())
    }

    /**
     * Null when this activity has shown no snackbar.
     */
    private fun Activity.snackbar() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
