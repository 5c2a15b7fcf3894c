/*
 * Lets a MediatorLiveData observer act as a single. setValue bumps a version counter, and observe
 * records the version at subscription time. When isSingle is set, a value is forwarded only once a
 * newer version exists. A versionProvider, if given, replaces that counter as the version source.
 */
package com.shopify.livedataktx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * An implementation of [MediatorLiveData] that optionally allows subscribing as a single.
 */
open class SupportMediatorLiveData<T>(
    internal val isSingle: Boolean = false,
    private val versionProvider: (() -> Int)? = null
) : MediatorLiveData<T>() {

    private var _version: Int = 0

    internal val version
        get() = versionProvider?.invoke() ?: _version

    @Deprecated("Use observe extension")
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerVersion = version
        super.observe(owner, Observer {
            // For example, an observer that subscribes at version 3 skips the replayed current
            // value until the next setValue raises the version to 4.
            if (!isSingle || observerVersion < version) observer.onChanged(it)
        })
    }

    @Deprecated("Use observe extension without LifecycleOwner")
    override fun observeForever(observer: Observer<in T>) {
        // No version check is applied here, so isSingle has no effect on forever observers.
        super.observeForever(observer)
    }

    override fun setValue(value: T) {
        ++_version
        super.setValue(value)
    }

}
