package ru.gartalor.ui.common

import androidx.lifecycle.LiveData

/**
 * Returns null for a missing value or an out-of-range index instead of throwing.
 */
operator fun <T> LiveData<List<T>>.get(index: Int) = this.value?.getOrNull(index)

/**
 * Starts with an empty list, so update, add and delete act immediately.
 */
fun <E> MutableLiveDataMutableList() = MutableLiveDataList<E, MutableList<E>>(mutableListOf())
