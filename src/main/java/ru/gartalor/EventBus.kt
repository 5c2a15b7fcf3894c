/*
 * Singleton in-process bus: postEvent pushes into a PublishSubject, and listeners filter the
 * stream by type. Subscribers miss any events posted before they subscribed.
 */
package ru.gartalor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventBus @Inject constructor() {
    private val _events = PublishSubject.create<Any>()

    val events: Observable<Any> get() = _events

    fun postEvent(event: Any) {
        _events.onNext(event)
    }

    inline fun <reified T : Any> listenEvents(): Observable<T> = events.ofType(T::class.java)
}
