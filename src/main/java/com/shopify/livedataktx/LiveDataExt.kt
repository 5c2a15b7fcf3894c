package com.shopify.livedataktx

import androidx.lifecycle.LiveData

/**
 * Forwards the source's values, leaving out nulls.
 */
fun <T> LiveData<T>.nonNull(): SupportMediatorLiveData<T> {
    val mediator = SupportMediatorLiveData<T>()
    mediator.addSource(this) { if (it != null) mediator.setValue(it) }
    return mediator
}
