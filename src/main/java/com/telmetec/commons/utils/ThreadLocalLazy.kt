package com.telmetec.commons.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Each thread calls provider on its first read and keeps that value afterwards.
 */
class ThreadLocalLazy<T>(val provider: () -> T) : ReadOnlyProperty<Any?, T> {
    private val threadLocal = object : ThreadLocal<T>() {
        override fun initialValue() = provider()
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Returned as it is, with no !!, so a provider that gave null returns its null.
        return threadLocal.get()
    }
}

/**
 * Use as a delegate, e.g. val x by threadLocalLazy { ... }, for per-thread instances.
 */
fun <T> threadLocalLazy(provider: () -> T) = ThreadLocalLazy(provider)
