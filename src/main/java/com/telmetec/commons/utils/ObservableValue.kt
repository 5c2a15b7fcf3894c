/*
 * Pairs an ObservableSource, whose subscription calls are delegated, with a function that gives
 * its current value on demand.
 */
package com.telmetec.commons.utils

import io.reactivex.ObservableSource
import io.reactivex.subjects.BehaviorSubject

class ObservableValue<T>(
        private val delegate: ObservableSource<T>,
        private val valueProvider: () -> T
) : ObservableSource<T> by delegate {

    val value: T
        get() = valueProvider()

    companion object {
        // value reads the subject's latest item, or null if none has been emitted.
        fun <T> fromSubject(behaviorSubject: BehaviorSubject<T>) =
                ObservableValue(behaviorSubject) { behaviorSubject.value }
    }
}
