/*
 * Wraps data in a load state (success, error with a message, or loading) plus a forced flag, and
 * adds list helpers. Each state's repack rebuilds the same state around new data and keeps the
 * message and forced, so map and the list extensions change data without losing state. Null list
 * data is tolerated: its size reads as 0 and listData gives an empty list.
 */
package com.telmetec.commons.common.repository

sealed class Resource<T>(val data: T, val forced: Boolean) {

    abstract fun <R> repack(another: R): Resource<R>

    fun <R> map(mapper: (T) -> R): Resource<R> =
        repack(mapper(data))

    class Success<T>(data: T, forced: Boolean = false) : Resource<T>(data, forced) {

        override fun <R> repack(another: R): Resource<R> =
            Success(another, forced)

    }

    class Error<T>(val message: String, data: T, forced: Boolean = false) : Resource<T>(data, forced) {

        override fun <R> repack(another: R): Resource<R> =
            Error(message, another, forced)

    }

    class Loading<T>(data: T, forced: Boolean = false) : Resource<T>(data, forced) {

        override fun <R> repack(another: R): Resource<R> =
            Loading(another, forced)

    }

    override fun toString(): String = "${this::class.simpleName}(data=$data, forced=$forced)"

    companion object {

        fun <T> loading(data: T, forced: Boolean = false): Resource<T> =
            Loading(data, forced)

        fun <T> success(data: T, forced: Boolean = false): Resource<T> =
            Success(data, forced)

        fun <T> error(message: String, data: T, forced: Boolean = false): Resource<T> =
            Error(message, data, forced)

    }

}

/**
 * Null data stays null through repack; the cast only changes the static type to Resource<List<R>>.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Resource<out Iterable<T>>.mapList(mapper: (T) -> R): Resource<List<R>> =
    (repack(data?.map(mapper)) as Resource<List<R>>)

fun <T> Resource<List<T>>?.listData(): List<T> =
    this?.data ?: emptyList()

/**
 * Null data does not count as empty, so isNotEmpty returns true for it while getSize returns 0.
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
    // Differing sizes fail, and so do two null lists, since the null checks come after the size
    // check.
    if (l1?.size != l2?.size || l1 == null || l2 == null) {
        return false
    }
    // Pairs are compared by index, e.g. [1,2] against [1,3] with equality stops at index 1 and
    // returns false.
    for (i in 0 until l1.size) {
        if (!equal(l1[i], l2[i])) {
            return false
        }
    }
    return true

}
