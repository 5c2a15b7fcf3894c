package ru.gartalor.ui.common

/**
 * Instances come from the int_ or res factories below.
 */
sealed class ColorResource {

    companion object {
        fun int_(color: Int) = IntColorResource(color)
        fun res(color: Int) = ResColorResource(color)

    }
}
