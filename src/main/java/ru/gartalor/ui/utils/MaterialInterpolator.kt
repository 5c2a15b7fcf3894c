package ru.gartalor.ui.utils

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Material's standard easing curve: quick start, slow end.
 */
class MaterialInterpolator : Interpolator by FastOutSlowInInterpolator() {
    companion object {
        private val instance = MaterialInterpolator()

        fun getInstance() = instance
    }
}
