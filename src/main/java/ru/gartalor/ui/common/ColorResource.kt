/*
 * Models a color as a raw int or a resource id and turns either into a color int given a Context.
 */
package ru.gartalor.ui.common

import android.content.Context

sealed class ColorResource {

    companion object {
        fun int_(color: Int) = IntColorResource(color)
        fun res(color: Int) = ResColorResource(color)

    }
}

fun Context.getColorInt(color: ColorResource): Int {
    // The when needs no else branch because ColorResource is sealed, and resource ids are resolved
    // here.
    return when (color) {
        is ResColorResource -> resources.getColor(color.colorRes)
        is IntColorResource -> color.colorInt
    }
}

fun ColorResource.toIntColor(context: Context): Int {
    return context.getColorInt(this)
}
