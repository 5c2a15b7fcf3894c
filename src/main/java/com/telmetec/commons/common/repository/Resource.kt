package com.telmetec.commons.common.repository

/**
 * Every state carries data, and forced travels with it through map and repack.
 */
sealed class Resource<T>(val data: T, val forced: Boolean) {

    /**
     * Keeps the subtype, forced flag and any error message, and swaps only the data.
     */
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

    /**
     * Error's message is not included here.
     */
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
