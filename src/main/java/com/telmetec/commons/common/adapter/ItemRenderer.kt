/*
 * Describes how one kind of list item gets a view holder and how an item is bound to it.
 * SingleLayout inflates a fixed layout and passes the view to a subclass. Base takes that step
 * from a constructor function and then calls a hook. BaseContainer fixes the holder type to
 * ContainerViewHolder. Wrapping lets a renderer for one item type serve another by mapping each
 * item and position before it delegates. The extension functions add Rx subscriptions to a
 * holder's disposables collection.
 */
package com.telmetec.commons.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gojuno.koptional.Optional
import com.telmetec.commons.common.adapter.holders.BaseRecyclerViewHolder
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder
import com.telmetec.commons.utils.observeOnMainScheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface ItemRenderer<VH : BaseRecyclerViewHolder, O> {
    abstract class SingleLayout<T : BaseRecyclerViewHolder, E>(private val layoutId: Int) : ItemRenderer<T, E> {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
            // With attachToRoot false, the parent's layout params are applied but attaching is
            // left to the list. The !! throws if inflation yields null.
            return LayoutInflater.from(parent.context)
                    .inflate(layoutId, parent, false)!!
                    .run { onCreateViewHolder(this) }
        }

        protected abstract fun onCreateViewHolder(view: View): T
    }

    abstract class Base<HOLDER : BaseRecyclerViewHolder, OBJECT>(
            layoutRes: Int,
            private val creator: (View) -> HOLDER
    ) : SingleLayout<HOLDER, OBJECT>(layoutRes) {
        override fun onCreateViewHolder(view: View): HOLDER {
            // The hook runs once per created holder and before any bind. Per-holder setup belongs
            // there, not in onBindViewHolder.
            return creator(view).also { onViewHolderCreated(it) }
        }

        open fun onViewHolderCreated(holder: HOLDER) {

        }
    }

    abstract class BaseContainer<OBJECT>(layoutRes: Int)
        : Base<ContainerViewHolder, OBJECT>(layoutRes, ::ContainerViewHolder)

    class StaticRenderer<OBJECT>(layoutRes: Int) : BaseContainer<OBJECT>(layoutRes) {
        /**
         * Binds nothing, so every item shows the inflated layout unchanged.
         */
        override fun onBindViewHolder(holder: ContainerViewHolder, item: OBJECT, position: Int, firstOfType: Boolean) {
        }
    }

    abstract class Default<T : BaseRecyclerViewHolder, E> : ItemRenderer<T, E>

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    fun onBindViewHolder(holder: VH, item: O, position: Int, firstOfType: Boolean)

    class Wrapping<VH: BaseRecyclerViewHolder, OUTER, INNER>(
            private val renderer: ItemRenderer<VH, INNER>,
            val itemMapper: (OUTER, Int) -> INNER,
            val indexMapper: (OUTER, Int) -> Int = { _, i -> i },
            val onAfterBind: ((VH, OUTER, Int, INNER, Int) -> Unit)? = null
    ) : ItemRenderer<VH, OUTER> {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return renderer.onCreateViewHolder(parent, viewType)
        }

        // Example: itemMapper { o, _ -> o.user } with the default indexMapper, at position 3,
        // binds the inner renderer with o.user and index 3. onAfterBind then receives holder, o,
        // 3, o.user, 3.
        override fun onBindViewHolder(holder: VH, item: OUTER, position: Int, firstOfType: Boolean) {
            val inner = itemMapper(item, position)
            val index = indexMapper(item, position)
            renderer.onBindViewHolder(holder, inner, index, firstOfType)
            // Runs after the inner bind, so it sees and can change what the inner renderer set on
            // the holder.
            onAfterBind?.invoke(holder, item, position, inner, index)
        }
    }

    fun <OUTER> wrapped(
            itemMapper: (OUTER, Int) -> O,
            indexMapper: (OUTER, Int) -> Int = { _, i -> i },
            onAfterBind: ((VH, OUTER, Int, O, Int) -> Unit)? = null
    ): ItemRenderer<VH, OUTER> {
        // The receiver becomes the inner renderer. Holder creation passes through unchanged, so
        // the holder type stays VH.
        return Wrapping(this, itemMapper, indexMapper, onAfterBind)
    }

    fun Disposable.bind(holder: BaseRecyclerViewHolder) {
        holder.disposables.add(this)
    }

    fun <T> Single<T>.observe(holder: BaseRecyclerViewHolder, action: (T) -> Unit) {
        // Only a success handler is given. The resulting Disposable goes to the holder's
        // disposables.
        observeOnMainScheduler().subscribe { it ->
            action(it)
        }.bind(holder)
    }

    fun <T : Any> Single<Optional<T>>.observeOpt(holder: BaseRecyclerViewHolder, action: (T?) -> Unit) {
        // An empty Optional reaches action as null.
        observeOnMainScheduler().subscribe { it ->
            action(it.toNullable())
        }.bind(holder)
    }
}
