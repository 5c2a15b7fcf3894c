/*
 * A MutableLiveData holding a mutable collection, whose helpers change that collection in place
 * and then reassign value so observers are notified of the change. A null value stays null through
 * every mutator, and the queries treat null as empty, so size returns 0.
 */
package ru.gartalor.ui.common

import androidx.lifecycle.MutableLiveData

open class MutableLiveDataCollection<E, T : MutableCollection<E>>(initial: T? = null) :
    MutableLiveData<T>() {
    init {
        value = initial
    }

    /**
     * Unlike update, the action may return a different collection instance, or null.
     */
    fun transform(action: (T?) -> T?) {
        value = action(value)
    }

    fun update(action: (T) -> Unit) = transform {
        it?.apply(action)
    }

    fun clear() = update {
        it.clear()
    }

    fun remove(item: E): Boolean {
        val res = value?.remove(item)
        // Reassigning the same instance is what makes LiveData dispatch an in-place change; like
        // any setValue, it must run on the main thread.
        value = value
        return res == true
    }

    fun remove(predicate: (E) -> Boolean): Boolean {
        val res = value?.removeAll(predicate)
        value = value
        return res == true
    }

    fun add(element: E) = update {
        it.add(element)
    }

    fun addAll(elements: Collection<E>) = update {
        it.addAll(elements)
    }

    fun size(): Int = value?.size ?: 0

    fun find(function: (E) -> Boolean): E? = value?.firstOrNull(function)

    fun contains(e: E): Boolean = value?.contains(e) == true

}
