/*
 * Adds index-based reads and deletes to the collection wrapper for lists, plus a null-safe indexed
 * getter for any LiveData list.
 */
package ru.gartalor.ui.common

import androidx.lifecycle.LiveData

class MutableLiveDataList<E, T : MutableList<E>>(initial: T? = null) :
    MutableLiveDataCollection<E, T>() {
    init {
        // The parent constructor is called without an initial value, so the list is stored here.
        value = initial
    }

    fun delete(index: Int) = update {
        it.removeAt(index)
    }

    /**
     * Throws when the value is null or the index is out of range, whereas the extension below
     * returns null in both cases.
     */
    operator fun get(index: Int): E = value!![index]
}

operator fun <T> LiveData<List<T>>.get(index: Int) = this.value?.getOrNull(index)

fun <E> MutableLiveDataMutableList() = MutableLiveDataList<E, MutableList<E>>(mutableListOf())
