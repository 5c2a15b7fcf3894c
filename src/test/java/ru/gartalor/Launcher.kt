package ru.gartalor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Shadows.shadowOf
import ru.gartalor.ui.common.BaseSingleFragmentActivity

/**
 * The start command: Robolectric as the host, the backend stand-in as the server. Android's part
 * is done as in the tests: the manifest's App, then its launcher activity, then each activity the
 * app starts, until a screen stays. That screen's visible texts are printed.
 */
class Launcher : AppTest() {

    @Test
    fun launch() {
        var screen: Activity = start()
        while (true) screen = launch(shadowOf(app).nextStartedActivity ?: break)
        if (screen is BaseSingleFragmentActivity) waitFor { screen.fragmentDelegate.fragment }
        println("Screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore().run(Launcher::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
