/*
 * Forwards each observed Boolean to setVisibleOrGone on the held view.
 */
package ru.gartalor.ui.utils

import android.view.View
import androidx.lifecycle.Observer

class VisibilityObserver(private val view: View) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        view.setVisibleOrGone(t)
    }
}
