/*
 * Extension helpers for launching activities with extras taken from a HasBundle, a Bundle or a
 * single Parcelable, for coloring the status bar, and for checking runtime permissions through
 * ContextCompat.
 */
package ru.gartalor.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment


const val KEY_MAIN_ACTIVITY_ARGUMENT = "KEY_MAIN_ARGUMENTS"

// Allows to set the color of the status bar
fun Activity.setStatusBarColor(color: Int) {
    // Below Lollipop nothing happens; the color argument is a resource id resolved through
    // resources, and the window flag lets the window draw the status bar background itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = this.resources.getColor(color)
    }
}

inline fun <reified T : Activity> Context.startActivity(parameters: HasBundle) {
    this.startActivity(Intent(this, T::class.java).apply { putExtras(parameters.bundle) })
}

inline fun <reified T : Activity> Activity.startActivityForResult(parameters: HasBundle, requestCode: Int) {
    this.startActivityForResult(Intent(this, T::class.java).apply { putExtras(parameters.bundle) }, requestCode)
}

inline fun <reified T : Activity> Fragment.startActivityForResult(parameters: HasBundle, requestCode: Int) {
    // The activity!! assertion throws if the fragment is not attached to an activity.
    this.startActivityForResult(Intent(activity!!, T::class.java).apply { putExtras(parameters.bundle) }, requestCode)
}

/**
 * The Parcelable is stored under KEY_MAIN_ACTIVITY_ARGUMENT, so the started activity reads it back
 * with that key.
 */
inline fun <reified T : Activity> Fragment.startActivityForResult(mainArguments: Parcelable, requestCode: Int) {
    this.startActivityForResult(Intent(activity!!, T::class.java).apply {
        putExtra(KEY_MAIN_ACTIVITY_ARGUMENT, mainArguments)
    }, requestCode)
}

inline fun <reified T : Activity> Context.startActivity(parameters: Bundle) {
    this.startActivity(Intent(this, T::class.java).apply { putExtras(parameters) })
}

fun Context.hasPermissionCompat(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Every listed permission must be granted; with no arguments, all returns true.
 */
fun Context.hasPermissionsCompat(vararg permissions: String) = permissions.all {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}
