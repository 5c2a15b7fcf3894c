/*
 * Defines objects that can cancel their Rx work on demand. RxBase owns a
 * ResettableCompositeDisposable, binds subscriptions into it and, unless told to skip, adds itself
 * to a global registry at construction. ResettableRegistry.resetAll then resets each registered
 * instance, which disposes their bound subscriptions while leaving them usable for new work.
 */
package com.telmetec.commons.resettable

import com.telmetec.commons.utils.subscribeToSubject

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.MaybeSubject
import io.reactivex.subjects.SingleSubject

import timber.log.Timber

interface Resettable {

    fun reset(): Completable

    open class RxBase(skipRegistry: Boolean = false) : Resettable {

        protected val disposables = ResettableCompositeDisposable()

        init {
            // Registration runs in the base constructor, so the instance is listed before any
            // subclass initialiser runs.
            if (!skipRegistry) ResettableRegistry.register(this)
        }

        override fun reset(): Completable = disposables.reset()

        fun Disposable.forever() {
            /*No-op, only marks a subscription that is never disposed*/
        }

        /**
         * The subject caches the single result, so later subscribers see it without rerunning the
         * upstream, while the upstream subscription is bound and cancelled on reset.
         */
        fun <T> Single<T>.bindAsSubject(): SingleSubject<T> {
            val subject = SingleSubject.create<T>()
            subscribeToSubject(subject).bind()
            return subject
        }

        fun <T> Maybe<T>.bindAsSubject(): MaybeSubject<T> {
            val subject = MaybeSubject.create<T>()
            subscribeToSubject(subject).bind()
            return subject
        }

        fun Completable.bindAsSubject(): CompletableSubject {
            val subject = CompletableSubject.create()
            subscribeToSubject(subject).bind()
            return subject
        }

        fun Disposable.bind(): Disposable {
            disposables.add(this)
            return this
        }

        /**
         * Adds to whichever composite is current now; if that composite is later reset, this
         * subscription is disposed with it.
         */
        fun Disposable.addTo(resettableCompositeDisposable: ResettableCompositeDisposable): Disposable {
            resettableCompositeDisposable.currentCompositeDisposable().add(this)
            return this
        }

    }

    object ResettableRegistry {

        /**
         * Guarded by its own monitor in register and in resetAll's snapshot.
         */
        private val registry: MutableList<RxBase> = mutableListOf()

        fun register(rxBase: RxBase) {
            synchronized(registry) { registry.add(rxBase) }
        }

        /**
         * Errors are logged and swallowed, so one failing reset never stops the others. The
         * instances registered when this is called are reset.
         */
        fun resetAll(): Completable = Observable.fromIterable(synchronized(registry) { registry.toList() })
            .flatMapCompletable { rxBase ->
                rxBase.reset()
                    .doOnError { e -> Timber.e(e, "Error while completing $rxBase") }
                    .onErrorComplete()
            }

    }

}
