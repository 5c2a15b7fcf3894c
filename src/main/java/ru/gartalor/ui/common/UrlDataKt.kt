@file:JvmName("UrlDataKt")

package ru.gartalor.ui.common

/**
 * A null receiver counts as empty, so callers skip a separate null check.
 */
fun UrlData?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty
}

fun UrlData?.isNotNullOrEmpty(): Boolean {
    return this != null && !this.isEmpty
}
