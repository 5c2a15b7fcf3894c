package ru.gartalor.ui.common

import android.content.Context

fun Context.getColorInt(color: ColorResource): Int {
    // No else branch, so every new ColorResource subclass needs its own branch here.
    return when (color) {
        is ResColorResource -> resources.getColor(color.colorRes)
        is IntColorResource -> color.colorInt
    }
}

fun ColorResource.toIntColor(context: Context): Int {
    return context.getColorInt(this)
}
