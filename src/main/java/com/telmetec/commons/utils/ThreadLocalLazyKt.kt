@file:JvmName("ThreadLocalLazyKt")

package com.telmetec.commons.utils

/**
 * Use as a delegate, e.g. val x by threadLocalLazy { ... }, for per-thread instances.
 */
fun <T> threadLocalLazy(provider: () -> T) = ThreadLocalLazy(provider)
