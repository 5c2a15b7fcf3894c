package ru.gartalor.ui.common

import androidx.annotation.StringRes
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class UiMessageHandler(
    private val subject: PublishSubject<UiMessage>
) {

    /**
     * Only the messages are forwarded: a completion or error from another leaves the subject open
     * for the other messages. No Disposable is kept here.
     */
    fun addMessageObservable(another: Observable<UiMessage>) {
        another.subscribe(subject::onNext) { Timber.e(it, "Message observable failed") }
    }

    fun postSuccess(string: CharSequence) {
        subject.onNext(UiMessage.success(string))
    }

    fun postSuccess(@StringRes stringRes: Int) {
        subject.onNext(UiMessage.success(stringRes))
    }

    fun postError(string: CharSequence, throwable: Throwable? = null) {
        Timber.w(throwable, "Error: $string")
        subject.onNext(UiMessage.error(string))
    }

    fun postError(@StringRes stringRes: Int, throwable: Throwable? = null) {
        // The text is unresolved here, so only a marker is logged.
        Timber.w(throwable, "[StringRes error]")
        subject.onNext(UiMessage.error(stringRes))
    }
}
