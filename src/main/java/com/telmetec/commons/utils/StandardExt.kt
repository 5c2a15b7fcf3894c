/*
 * Runs the lambda only when the flag holds, otherwise yields null.
 */
package com.telmetec.commons.utils

inline fun <T> callIf(predicate: Boolean, call: () -> T): T? = if (predicate) call() else null
