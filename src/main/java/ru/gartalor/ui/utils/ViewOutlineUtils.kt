/*
 * Sets clipToOutline only on API 21 and up, returning whether it was applied.
 */
package ru.gartalor.ui.utils

import android.os.Build
import android.view.View

object ViewOutlineUtils {

}

fun View.setSafeClipToOutline(clip: Boolean): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        clipToOutline = clip
        return true
    }
    return false
}
