/*
 * Switches a window, or an activity's window, in and out of full screen.
 */
package ru.gartalor.ui.utils

import android.app.Activity
import android.view.Window
import android.view.WindowManager

fun Activity.setFullscreen(flag: Boolean) {
    this.window.setFullscreen(flag)
}

fun Window.setFullscreen(flag: Boolean) {
    if (flag) {
        // Each branch sets one flag and clears its opposite, so the two are never left set
        // together.
        this.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.clearFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
    } else {
        this.addFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        this.clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
