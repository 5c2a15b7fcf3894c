package ru.gartalor.ui.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.shopify.livedataktx.nonNull

class LifecycleLiveData<T>(private val lifecycleOwner: LifecycleOwner, private val liveData: LiveData<T>) {
    val value: T?
        get() = liveData.value

    fun observe(observer: (T) -> Unit) { observeWithAction(liveData, lifecycleOwner, observer) }
    /**
     * nonNull() filters null values out before the observer sees them.
     */
    fun observeNonNull(observer: (T) -> Unit) { observeNonNull(liveData.nonNull(), lifecycleOwner, observer) }
}
