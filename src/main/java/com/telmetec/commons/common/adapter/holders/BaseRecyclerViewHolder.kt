/*
 * Gives a RecyclerView view holder its own lifecycle, a resettable disposable container and
 * shortcuts into its item view's resources. The registry starts at INITIALIZED, and only the
 * attach and detach methods here move it, between STARTED and CREATED. Observers bound to the
 * holder are therefore active only while it is marked attached. Disposables come from the current
 * composite of the container passed in, or of a new one.
 */
package com.telmetec.commons.common.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.telmetec.commons.resettable.ResettableCompositeDisposable
import io.reactivex.disposables.CompositeDisposable

open class BaseRecyclerViewHolder(
    view: View,
    val disposables: ResettableCompositeDisposable
) : RecyclerView.ViewHolder(view), LifecycleOwner {

    val context: Context = itemView.context

    constructor(itemView: View) : this(itemView, ResettableCompositeDisposable())

    fun onViewAttachedToWindow() {
        // Marks CREATED first, so the first attach climbs from INITIALIZED one state at a time;
        // later attaches just go from CREATED to STARTED.
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
    }

    fun onViewDetachedFromWindow() {
        // Detach stops the lifecycle at CREATED, so bound observers go inactive and come back on
        // the next attach.
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
    }

    /**
     * Built with this holder as owner; the lifecycle getter returns whatever this var holds, so
     * reassigning it swaps the holder's lifecycle.
     */
    var lifecycleRegistry = LifecycleRegistry(this)

    fun getResources(): Resources = context.resources
    fun getCurrentCompositeDisposable(): CompositeDisposable = disposables.currentCompositeDisposable()
    fun getDimension(dimenRes: Int): Float = getResources().getDimension(dimenRes)
    fun getColor(color: Int): Int = getResources().getColor(color)
    fun getDimensionPixelSize(dimenRes: Int): Int = getResources().getDimensionPixelSize(dimenRes)
    fun getString(resId: Int): String = getResources().getString(resId)
    fun getString(resId: Int, vararg args: Any): String = getResources().getString(resId, *args)

    override val lifecycle: Lifecycle get() = lifecycleRegistry

}
