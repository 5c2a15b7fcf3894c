@file:JvmName("ResourceKt")

package com.telmetec.commons.common.repository

/**
 * The cast hides that null data repacks as null, not as an empty list.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Resource<out Iterable<T>>.mapList(mapper: (T) -> R): Resource<List<R>> =
    (repack(data?.map(mapper)) as Resource<List<R>>)

fun <T> Resource<List<T>>?.listData(): List<T> =
    this?.data ?: emptyList()

/**
 * Null data counts as not empty, so isNotEmpty returns true for it.
 */
fun <T> Resource<List<T>>.isEmpty(): Boolean =
    data?.isEmpty() == true

fun <T> Resource<List<T>>.isNotEmpty(): Boolean =
    !isEmpty()

fun <T> Resource<List<T>>.getSize(): Int =
    data?.size ?: 0

@Suppress("UNCHECKED_CAST")
fun <T> Resource<out Iterable<T>>.filterList(predicate: (T) -> Boolean): Resource<List<T>> =
    (repack(data?.filter(predicate)) as Resource<List<T>>)

fun <T> Resource<List<T>>.isListContentEqual(
    other: Resource<List<T>>,
    equal: (first: T, second: T) -> Boolean
): Boolean {
    val l1 = this.data
    val l2 = other.data
    // Two resources that both hold null data compare as unequal.
    if (l1?.size != l2?.size || l1 == null || l2 == null) {
        return false
    }
    for (i in 0 until l1.size) {
        if (!equal(l1[i], l2[i])) {
            return false
        }
    }
    return true

}
