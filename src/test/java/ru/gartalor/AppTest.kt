package ru.gartalor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.provider.FirebaseInitProvider
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.gartalor.data.api.EventDetails
import ru.gartalor.stub.BackendStub
import ru.gartalor.ui.auth.AuthActivity
import ru.gartalor.ui.auth.login.LoginFragment
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.event.EventDetailsViewModel
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.start.StartActivity

/**
 * The app as Android starts it, pointed at a fresh backend stand-in on this machine.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendStub
    private val launched = mutableListOf<ActivityController<*>>()
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startBackend() {
        // The device is an hour behind Moscow, whose time the server's dates and the app's days are in.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Kaliningrad"))
        backend = BackendStub.start(0)
        System.setProperty("ru.gartalor.api_url", backend.url())
        System.setProperty("ru.gartalor.check_url", backend.url())
        System.setProperty("ru.gartalor.check_port", backend.port().toString())
        // Android creates the manifest's providers before the app runs; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ru.gartalor.firebaseinitprovider")
    }

    @After
    fun stopBackend() {
        // The test's process ends: its activities go (their view models stop polling the network and
        // their snackbars leave the shared SnackbarManager), as Android would end them.
        launched.asReversed().forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    fun <A : Activity> launch(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()
    }

    /** Starts, as Android would, the activity that the app asked for last. */
    fun <A : Activity> next(): A {
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        return launch(intent)
    }

    /** Runs the main looper until the condition gives a value (not null, not false). */
    fun <T> waitFor(timeoutMs: Long = 10_000, condition: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = condition()
            if (value != null && value != false) return value
            if (System.currentTimeMillis() > end) fail("Timed out waiting")
            Thread.sleep(20)
        }
    }

    /** The launcher's activity, as a tap on the app's icon starts it. */
    fun start(): Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** The sign-in screen that the start leads to, filled in and submitted. */
    fun submitSignIn(login: String, password: String): AuthActivity {
        start()
        val auth = next<AuthActivity>()
        waitFor { auth.fragmentDelegate.fragment as? LoginFragment }
        auth.findViewById<EditText>(R.id.etLogin)!!.setText(login)
        auth.findViewById<EditText>(R.id.etPassword)!!.setText(password)
        auth.findViewById<View>(R.id.btnLogin)!!.performClick()
        return auth
    }

    fun signIn(login: String = "worker", password: String = "secret"): MainActivity {
        submitSignIn(login, password)
        return next()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    fun Activity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    /** The rows of a list as its adapter draws them, whether or not they fit on the screen. */
    fun Activity.rows(id: Int): List<View> {
        val list = findViewById<RecyclerView>(id)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** A GET to the backend stand-in with this token, as another client of the same session; gives the status. */
    fun backendGet(path: String, token: String): Int {
        val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("X-KEY", token)
        return connection.responseCode.also { connection.disconnect() }
    }

    /** Taps the main list's row with this title and waits for the event's details to show. */
    fun MainActivity.openEvent(title: String): EventDetailsActivity {
        val row = waitFor { rows(R.id.rvMainEvents).firstOrNull { it.findViewById<TextView>(R.id.tvEventTitle).text == title } }
        row.performClick()
        val details = next<EventDetailsActivity>()
        waitFor { details.visible(R.id.vEventDetails) && details.text(R.id.tvEventTitle).isNotEmpty() }
        return details
    }

    /** The participant rows on the details screen ("1. Участник"...). */
    fun EventDetailsActivity.participants(): List<String> {
        val cards = findViewById<RecyclerView>(R.id.rvEventDetailsCards)!!
        return (0 until cards.childCount).map { (cards.getChildAt(it) as TextView).text.toString() }
    }

    /** The details the screen shows now, as the server gave them (participants' card numbers, photo ids). */
    val EventDetailsActivity.shownDetails: EventDetails
        get() = ViewModelProviders.of(this, vmFactory)[EventDetailsViewModel::class.java].eventDetails.value!!

    /** Waits until a dialog with this message (server messages come with a leading newline) is on screen. */
    fun dialog(message: String): AlertDialog = waitFor {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.trim() == message
        }
    }
}
