/*
 * Exposes the message stream, its LiveData form and the subscription pool that
 * listenToMessagesFrom and the top-level bindToMainLifecycle rely on.
 */
package ru.gartalor.ui.common

import androidx.lifecycle.LiveData

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Контракт базовой вью-модели
 */

interface BaseViewModelContract {
    val uiMessageHandler: UiMessageHandler
    val messages: Observable<UiMessage>
    val messagesLiveData: LiveData<UiMessage>
    val disposables: CompositeDisposable
}
