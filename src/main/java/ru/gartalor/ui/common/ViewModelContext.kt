/*
 * Bundles a UI message handler, two disposable containers and a lifecycle registry, and serves as
 * a LifecycleOwner by exposing that registry.
 */
package ru.gartalor.ui.common

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.reactivex.disposables.CompositeDisposable

data class ViewModelContext(
        val uiMessageHandler: UiMessageHandler,
        val disposables: CompositeDisposable,
        val startStopDisposables: CompositeDisposable,
        override val lifecycle: LifecycleRegistry
): LifecycleOwner {

    fun runOnUiThread(runnable: () -> Unit) {
        // On the main thread the runnable runs at once, before this call returns; from any other
        // thread it is posted and runs later.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            runnable()
        } else {
            Handler(Looper.getMainLooper()).post {
                runnable()
            }
        }
    }
}
