/*
 * Adds helpers to koptional's Optional: map and flatMap transform a Some's value and pass None
 * through, none and some build values, ifPresent and ifNone run side effects and return the
 * receiver for chaining, and the list helpers apply an action to each Some element.
 */
package com.telmetec.commons.utils

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some

infix fun <T : Any, R : Any> Optional<out T>.map(mapper: T.() -> R): Optional<R> =
    when (this) {
        is Some -> Some(mapper(value))
        None -> None
    }

infix fun <T : Any, R : Any> Optional<out T>.flatMap(mapper: T.() -> Optional<out R>): Optional<R> =
    when (this) {
        is Some -> mapper(value)
        None -> None
    }

fun <T : Any> none(): Optional<T> = None

fun <T : Any> some(t: T): Optional<T> = Some(t)

@JvmName("someOf")
fun <T : Any> T.some(): Optional<T> = Some(this)

fun <T : Any> Optional<out T>.ifPresent(consumer: (T) -> Unit): Optional<T> = apply {
    if (this is Some) consumer(this.value)
}

fun <T : Any> Optional<out T>.ifNone(action: () -> Unit): Optional<T> = apply {
    if (this == None) action()
}

fun <T : Any, R : Any> List<Optional<out T>>.mapSome(action: (T) -> R): List<Optional<R>> =
    map { o: Optional<out T> -> when (o) {
        is Some -> Some(action(o.value))
        None -> None
    } }

/**
 * Unlike mapSome, None entries are dropped, and so is any null that action returns, because
 * mapNotNull skips it; three inputs with one None give at most two results.
 */
fun <T : Any, R> List<Optional<out T>>.mapSomeFilterNone(action: (T) -> R): List<R> =
mapNotNull { o: Optional<out T> -> when (o) {
    is Some -> action(o.value)
    None -> null
} }
