/*
 * Gives generic code the host instance and its two Rx subscription containers, one tied to the
 * view, one to start and stop.
 */
package ru.gartalor.ui.common

import io.reactivex.disposables.CompositeDisposable

interface BaseMvvmFragmentContract<T> {
    val self: T

    val startStopDisposables: CompositeDisposable
    val viewDisposables: CompositeDisposable
}
