/*
 * Fades a set of views and retints the toolbar navigation icon as the app bar collapses, using the
 * values computed by the abstract offset listener.
 */
package ru.gartalor.ui.utils

import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import ru.gartalor.R

class AlphaOffsetAppBarLayoutListener(
        override val collapsingToolbar: CollapsingToolbarLayout,
        override val toolbar: Toolbar,

        /** Must be sorted in the order of layer depth. A view must have less depth index in an array
         * than its descendant.
         */
        val alphaAffectedViews: Array<View>,

        override val showToolbarPointCoefficient: Float = 2f,

        @ColorRes
        val collapsedArrowColor: Int = R.color.textColorPrimary,

        @ColorRes
        val expandedArrowColor: Int = R.color.white

) : AbstractOffsetAppBarLayoutListener() {

    override fun onOffsetChanged(
        negativeVerticalOffset: Int,
        currentHeight: Int,
        thresholdPointReached: Boolean,
        distToThresholdPoint: Float
    ) {
        // Below the threshold the arrow takes the collapsed color, otherwise the expanded color;
        // navigationIcon must already be set or the !! throws.
        val color = resources.getColor(if (thresholdPointReached) collapsedArrowColor else expandedArrowColor)
        toolbar.navigationIcon = TintUtils.tint(toolbar.navigationIcon!!, color)

        // Example: a layout height of 300 and threshold of 112 give distToThresholdPoint -188;
        // offset -47 gives 1 - 0.25 * 2 = 0.5, and offset -94 or lower clamps to 0.
        val alpha = (1 - (negativeVerticalOffset / distToThresholdPoint) * 2)
            .coerceAtLeast(0f)
            .coerceAtMost(1f)

        alphaAffectedViews.forEach {
            it.alpha = alpha
        }
    }
}
