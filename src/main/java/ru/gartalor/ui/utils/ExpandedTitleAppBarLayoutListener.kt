/*
 * Hands a collapsing toolbar, a toolbar and a showToolbarPointCoefficient, 2f by default, to
 * AbstractOffsetAppBarLayoutListener, which takes app bar offset callbacks through
 * AppBarLayout.OnOffsetChangedListener.
 */
package ru.gartalor.ui.utils

import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class ExpandedTitleAppBarLayoutListener(
    override val collapsingToolbar: CollapsingToolbarLayout,
    override val toolbar: Toolbar,
    override val showToolbarPointCoefficient: Float = 2f,
) : AbstractOffsetAppBarLayoutListener(), AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(
        negativeVerticalOffset: Int,
        currentHeight: Int,
        thresholdPointReached: Boolean,
        distToThresholdPoint: Float,
    ) {
    }
}
