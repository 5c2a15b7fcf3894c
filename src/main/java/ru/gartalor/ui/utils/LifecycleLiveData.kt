/*
 * Ties a LiveData to one LifecycleOwner so callers can read its value or observe it without
 * passing the owner each time.
 */
package ru.gartalor.ui.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.shopify.livedataktx.nonNull

class LifecycleLiveData<T>(private val lifecycleOwner: LifecycleOwner, private val liveData: LiveData<T>) {
    val value: T?
        get() = liveData.value

    fun observe(observer: (T) -> Unit) { liveData.observeWithAction(lifecycleOwner, observer) }
    fun observeNonNull(observer: (T) -> Unit) { liveData.nonNull().observeNonNull(lifecycleOwner, observer) }
}
