/*
 * Creates a MutableLiveData that already holds the given initial value.
 */
package ru.gartalor.ui.common

import androidx.lifecycle.MutableLiveData

fun <T> mutableLiveDataOf(initial: T): MutableLiveData<T> = MutableLiveData<T>().apply {
    value = initial
}
