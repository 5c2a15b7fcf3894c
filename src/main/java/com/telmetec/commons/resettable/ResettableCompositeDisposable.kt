/*
 * Wraps a CompositeDisposable that can be swapped for a fresh one, so its subscriptions can be
 * cancelled repeatedly instead of only once. Disposable calls delegate to the current instance,
 * and the bind transformers add each upstream subscription to it.
 */
package com.telmetec.commons.resettable

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

class ResettableCompositeDisposable : Disposable, DisposableContainer, Resettable {

    private var actual: CompositeDisposable = CompositeDisposable()

    override fun dispose() = actual.dispose()

    override fun isDisposed(): Boolean = actual.isDisposed

    override fun add(d: Disposable) = actual.add(d)

    fun addAll(vararg ds: Disposable) = actual.addAll(*ds)

    override fun remove(d: Disposable) = actual.remove(d)

    override fun delete(d: Disposable) = actual.delete(d)

    fun clear() = actual.clear()

    fun size() = actual.size()

    /**
     * A disposed CompositeDisposable disposes anything added later, so the replacement lets new
     * work be added after reset; dispose, by contrast, stays final.
     */
    override fun reset(): Completable = Completable.fromAction {
        actual.dispose()
        actual = CompositeDisposable()
    }

    fun <T> bindObservable(): ObservableTransformer<T, T> = ObservableTransformer {
        it.doOnSubscribe(::add)
    }

    fun bindCompletable(): CompletableTransformer = CompletableTransformer {
        it.doOnSubscribe(::add)
    }

    fun <T> bindSingle(): SingleTransformer<T, T> = SingleTransformer {
        it.doOnSubscribe(::add)
    }

    fun <T> bindMaybe(): MaybeTransformer<T, T> = MaybeTransformer {
        it.doOnSubscribe(::add)
    }

    /**
     * Callers holding the result across a reset keep the old, disposed instance.
     */
    fun currentCompositeDisposable() = actual

}
