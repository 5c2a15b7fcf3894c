/*
 * Gives every RecyclerView item the same left, right, top and bottom spacing, except that each
 * side can be zeroed for a single layout position.
 */
package ru.gartalor.ui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val left: Int = 0,
    private val skipLeftForPosition: Int? = null,
    private val right: Int = 0,
    private val skipRightForPosition: Int? = null,
    private val top: Int = 0,
    private val skipTopForPosition: Int? = null,
    private val bottom: Int = 0,
    private val skipBottomForPosition: Int? = null
) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {

        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        // A null skip position never matches, so the side always gets its spacing; with
        // skipTopForPosition = 0 and top = 16 the first item gets 0 and the rest 16.
        outRect.top = if (skipTopForPosition == null || skipTopForPosition != itemPosition) top else 0
        outRect.left = if (skipLeftForPosition == null || skipLeftForPosition != itemPosition) left else 0
        outRect.right = if (skipRightForPosition == null || skipRightForPosition != itemPosition) right else 0
        outRect.bottom = if (skipBottomForPosition == null || skipBottomForPosition != itemPosition) bottom else 0
    }
}
