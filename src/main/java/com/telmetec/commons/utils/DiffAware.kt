package com.telmetec.commons.utils

/**
 * What a diffed list asks of its items: the same item, and the same content shown.
 */
interface DiffAware<T> {
    fun isSame(other: T): Boolean

    fun isContentSame(other: T): Boolean
}
