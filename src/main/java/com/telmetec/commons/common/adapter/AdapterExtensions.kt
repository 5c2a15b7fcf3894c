/*
 * Extension helpers for ModeEnabledAdapter and its modes. setObjects swaps a mode's list and
 * redraws everything. setObjectsWithDiff runs DiffUtil between the current mode.objects and the
 * new list, stores the new list, then dispatches fine-grained updates to the given callback or to
 * the adapter itself. Other helpers build adapters and modes from renderers and wrap a mode with a
 * header or footer.
 */
package com.telmetec.commons.common.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.telmetec.commons.utils.DiffAware

/**
 * Sets objects and notifies dataset change for ModeEnabledAdapter
 */
fun <R, T : AbstractObjectListMode<R>> ModeEnabledAdapter<T>.setObjects(objects: List<R>) {
    mode.objects = objects
    notifyDataSetChanged()
}

/**
 * Uses the items' own isSame and isContentSame checks; a null list is treated as empty, so the
 * diff reports every old item as removed.
 */
fun <R: DiffAware<R>, T : AbstractObjectListMode<R>> ModeEnabledAdapter<T>.setObjectsWithDiff(
    items: List<R>?,
    forceUpdate: Boolean = false,
    callback: ListUpdateCallback? = null
) {
    setObjectsWithDiff(
        items ?: listOf(),
        { i1, i2 -> i1.isContentSame(i2) },
        { i1, i2 -> i1.isSame(i2) },
        forceUpdate,
        callback
    )
}

fun <R, T : AbstractObjectListMode<R>> ModeEnabledAdapter<T>.setObjectsWithDiff(
    items: List<R>,
    areContentsSame: (R, R) -> Boolean,
    areSame: (R, R) -> Boolean,
    forceUpdate: Boolean = false, callback: ListUpdateCallback? = null
) {
    // Both sizes are captured before mode.objects is replaced. calculateDiff reads the old list
    // synchronously, so the list swap has to come after it.
    val oldListSize = mode.objects.size
    val newListSize = items.size
    val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldListSize
        }

        override fun getNewListSize(): Int {
            return newListSize
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areSame(mode.objects[oldItemPosition], items[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // With forceUpdate, every matched pair reports changed contents, so each kept row
            // receives onChanged.
            return !forceUpdate && areContentsSame(mode.objects[oldItemPosition], items[newItemPosition])
        }

    })

    mode.objects = items

    // When a callback is supplied, the adapter itself is not notified even though mode.objects has
    // already changed.
    if (callback != null) {
        result.dispatchUpdatesTo(callback)
    } else {
        result.dispatchUpdatesTo(this)
    }
}

// do nothing for empty list
private val EMPTY_LIST_UPDATE_CALLBACK = object : ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?) {}

    override fun onMoved(fromPosition: Int, toPosition: Int) {}

    override fun onInserted(position: Int, count: Int) {}

    override fun onRemoved(position: Int, count: Int) {}
}

fun <OBJECT> ItemRenderer<*, OBJECT>.toSingleRendererAdapter(): SingleRendererAdapter<OBJECT> = SingleRendererAdapter(this)

fun <OBJECT> ItemRenderer<*, OBJECT>.toMode(): SingleRendererObjectListMode<OBJECT> = SingleRendererObjectListMode(this)

fun <OBJECT> ItemRenderer<*, OBJECT>.toObjectListMode(objectList: List<OBJECT>) = toMode().apply { objects = objectList }

inline fun <T> Mode.withHeader(headerRenderer: ItemRenderer<*, T>) = HeaderMode(headerRenderer, this)

inline fun <T> Mode.withFooter(footerRenderer: ItemRenderer<*, T>) = HeaderMode(footerRenderer, this, true)

/**
 * Creates a [ModeEnabledAdapter]
 */
fun Mode.toAdapter() = ModeEnabledAdapter(this)
