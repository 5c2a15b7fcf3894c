package ru.gartalor.ui.common

import androidx.lifecycle.MutableLiveData

/**
 * The T : Any bound keeps null out of setValue and postValue calls from Kotlin.
 */
class NonNullMutableLiveData<T : Any>(initial: T) : MutableLiveData<T>() {
    init {
        // Add initial value to avoid setting it asynchronously
        value = initial
    }

    override fun getValue(): T {
        // value will always be non null because there is no way to set it to null
        return super.getValue()!!
    }
}
