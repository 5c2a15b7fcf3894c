/*
 * Small infix helpers: a and b and c builds a Triple, and map spreads a Pair into a two-argument
 * function.
 */
package com.telmetec.commons.utils

import org.apache.commons.lang3.RandomUtils

infix fun <T1, T2, R> Pair<T1, T2>.map(func: (T1, T2) -> R) = func(first, second)

infix fun <A, B> A.and(that: B): Pair<A, B> = this to that

infix fun <A, B, C> Pair<A, B>.and(third: C): Triple<A, B, C> = Triple(first, second, third)

val <T> Array<T>.randomElement: T
    get() = this[RandomUtils.nextInt(0, size)]

inline fun <reified T : Enum<T>> T.nextEnumValue(): T {
    val enumArray = enumValues<T>()
    // Wraps around, so the last constant returns the first.
    return enumArray[(ordinal + 1) % enumArray.size]
}
