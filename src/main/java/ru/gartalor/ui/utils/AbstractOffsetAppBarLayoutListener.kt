/*
 * Turns raw app-bar offset callbacks into derived values for a collapsing toolbar and hands them
 * to an abstract four-argument onOffsetChanged that subclasses implement. The threshold is the
 * collapsing layout's minimum height times showToolbarPointCoefficient. The subclass call is
 * posted to the app bar's message queue rather than run inside the framework callback.
 */
package ru.gartalor.ui.utils

import android.content.res.Resources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

abstract class AbstractOffsetAppBarLayoutListener : AppBarLayout.OnOffsetChangedListener {

    abstract val collapsingToolbar: CollapsingToolbarLayout

    abstract val toolbar: Toolbar

    /**
     * Multiplier coefficient for showing most of the toolbar bounds. Usually toolbar container's
     * height should be doubled or tripled for getting toolbar range.
     */
    abstract val showToolbarPointCoefficient: Float

    val resources: Resources
        get() = collapsingToolbar.context.resources

    abstract fun onOffsetChanged(
        negativeVerticalOffset: Int,
        currentHeight: Int,
        thresholdPointReached: Boolean,
        distToThresholdPoint: Float
    )

    override fun onOffsetChanged(appBarLayout: AppBarLayout, negativeVerticalOffset: Int) {
        val toolbarMinimumHeight = ViewCompat.getMinimumHeight(collapsingToolbar)
        val thresholdPoint = toolbarMinimumHeight * showToolbarPointCoefficient
        val currentHeight = collapsingToolbar.height + negativeVerticalOffset
        // Example: minimum height 56 and coefficient 2 give a threshold of 112; a layout height of
        // 300 with offset -200 gives a current height of 100, so the threshold counts as reached.
        val thresholdPointReached = currentHeight < thresholdPoint
        val distToThresholdPoint = thresholdPoint - collapsingToolbar.height

        appBarLayout.post { this.onOffsetChanged(negativeVerticalOffset, currentHeight, thresholdPointReached, distToThresholdPoint) }
    }
}
