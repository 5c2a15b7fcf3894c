package ru.gartalor.ui.utils

/**
 * Has no members; the clipping helper is the View.setSafeClipToOutline extension.
 */
object ViewOutlineUtils {

}
