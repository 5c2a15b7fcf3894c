/*
 * Factory helpers for thread-safe sets and maps backed by ConcurrentHashMap.
 */
package com.telmetec.commons.utils

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object SetUtils {

    fun <T> newConcurrentSet(): Set<T> = Collections.newSetFromMap(SetUtils.newConcurrentHashMap())

    /**
     * Defaults are capacity 16 and load factor 0.9, with a fixed concurrency level of 2.
     */
    fun <T, E> newConcurrentHashMap(initialCapacity: Int = 16, loadFactor: Float = 0.9f) =
        ConcurrentHashMap<T, E>(initialCapacity, loadFactor, 2)
}
