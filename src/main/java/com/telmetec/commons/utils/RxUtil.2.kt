package com.telmetec.commons.utils

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import com.telmetec.commons.resettable.ResettableCompositeDisposable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.MaybeSubject
import io.reactivex.subjects.SingleSubject
import org.reactivestreams.Publisher
import java.util.concurrent.atomic.AtomicReference

fun <T> Scheduler.runSingle(block: () -> T): Single<T> = rxSingle(block).subscribeOn(this)

/**
 * The block runs once per subscription, not here. A thrown exception arrives as onError.
 */
fun <T> rxSingle(block: () -> T): Single<T> = Single.fromCallable(block)

/**
 * Null becomes an empty source, because just() rejects null.
 */
inline fun <T> T?.toObservable(): Observable<T> = if (this == null) Observable.empty() else Observable.just(this)
inline fun <T> T?.toMaybe(): Maybe<T> = if (this == null) Maybe.empty() else Maybe.just(this)
inline fun <T : Any> T.toSingle(): Single<T> = Single.just(this)

/**
 * An empty Maybe becomes Single(None), so downstream always receives exactly one value.
 */
inline fun <T : Any> Maybe<T>.toSingleOptional() = map { it.toOptional() }.toSingle(None)
/**
 * Single(None) becomes an empty Maybe, and Single(Some(x)) becomes Maybe(x).
 */
inline fun <T : Any> Single<Optional<T>>.toNonOptionalMaybe() = toMaybe().flatMap { it.toNullable().toMaybe() }

/**
 * The supplier is invoked separately for each subscription.
 */
inline fun <T> Single<T>.mergeWithDefer(crossinline supplier: () -> SingleSource<T>): Flowable<T> =
    mergeWith(Single.defer { supplier() })

inline fun <T> Flowable<T>.mergeWithDefer(crossinline supplier: () -> Publisher<T>): Flowable<T> =
    mergeWith(Flowable.defer { supplier() })

fun <T : Any, R : Any> Single<Optional<T>>.mapOpt(mapper: (T) -> R): Single<Optional<R>> = map {
    when (it) {
        is Some -> Some(mapper.invoke(it.value))
        is None -> None
    }
}

fun <T : Any, R : Any> Single<Optional<T>>.flatMapOpt(mapper: (T) -> Single<R>): Single<Optional<R>> =
    flatMap {
        when (it) {
            is Some -> mapper.invoke(it.value).map { it.some() }
            is None -> Single.just(none())
        }
    }

inline fun <T : Any, R : Any> Flowable<Optional<T>>.mapOpt(crossinline mapper: (T) -> R): Flowable<Optional<R>> =
    map {
        when (it) {
            is Some -> Some(mapper.invoke(it.value))
            is None -> None
        }
    }

inline fun <T : Any, R : Any> Flowable<Optional<T>>.flatMapOpt(crossinline mapper: (T) -> Flowable<R>): Flowable<Optional<R>> =
    flatMap {
        when (it) {
            is Some -> mapper.invoke(it.value).map { it.some() }
            is None -> Flowable.just(none())
        }
    }

/**
 * Every input yields one output, with None passed through. Results are merged, so they may arrive
 * in a different order than the inputs.
 */
inline fun <T : Any, R : Any> Flowable<Optional<T>>.flatMapSingleOpt(crossinline mapper: (T) -> Single<R>): Flowable<Optional<R>> =
    flatMapSingle {
        when (it) {
            is Some -> mapper.invoke(it.value).map { it.some() }
            is None -> Single.just(none())
        }
    }

inline operator fun CompositeDisposable.timesAssign(disposables: Array<Disposable>) {
    addAll(*disposables)
}

inline fun <T> Observable<T>.observeOnMainScheduler(): Observable<T> =
    compose(RxUtil.observeObservableOnMainScheduler<T>())

inline fun <T> Single<T>.observeOnMainScheduler(): Single<T> = compose(RxUtil.observeSingleOnMainScheduler<T>())

inline fun <T> Maybe<T>.observeOnMainScheduler(): Maybe<T> = compose(RxUtil.observeMaybeOnMainScheduler<T>())

inline fun Completable.observeOnMainScheduler(): Completable = compose(RxUtil.observeCompletableOnMainScheduler())

/**
 * Once the processor receives onError or onComplete, it accepts no further items.
 */
fun <T> Flowable<T>.subscribeToSubject(subj: FlowableProcessor<T>): Disposable =
    subscribe({ subj.onNext(it) }, { subj.onError(it) }, { subj.onComplete() })

fun <T> Maybe<T>.subscribeToSubject(maybeSubject: MaybeSubject<T>): Disposable =
    subscribe({ maybeSubject.onSuccess(it) }, { maybeSubject.onError(it) }, { maybeSubject.onComplete() })

fun <T> Single<T>.subscribeToSubject(subject: SingleSubject<T>): Disposable =
    subscribe({
        subject.onSuccess(it)
    }, {
        subject.onError(it)
    })

fun <T> Single<T>.subscribeToNewSubject(): SingleSubject<T> {
    val subject = SingleSubject.create<T>()
    // The subject is the observer, so the upstream starts right away. A success or error is kept
    // for anyone who subscribes later.
    subscribe(subject)
    return subject
}

fun Completable.subscribeToSubject(subject: CompletableSubject): Disposable =
    subscribe({
        subject.onComplete()
    }, {
        subject.onError(it)
    })

fun Completable.subscribeToNewSubject(): CompletableSubject {
    val subject = CompletableSubject.create()
    subscribe(subject)
    return subject
}

fun Disposable.addTo(resettableCompositeDisposable: ResettableCompositeDisposable) {
    // Uses the composite that is current when this is called.
    addTo(resettableCompositeDisposable.currentCompositeDisposable())
}

fun <T> Single<T>.bindAsSubject(compositeDisposable: CompositeDisposable): SingleSubject<T> {
    val subject = SingleSubject.create<T>()
    // Disposing the composite cancels the upstream. A subject whose upstream had not yet finished
    // then never terminates.
    subscribeToSubject(subject).addTo(compositeDisposable)
    return subject
}

fun <T> Single<T>.bindAsSubject(resettableCompositeDisposable: ResettableCompositeDisposable): SingleSubject<T> {
    return bindAsSubject(resettableCompositeDisposable.currentCompositeDisposable())
}

fun Completable.bindAsSubject(compositeDisposable: CompositeDisposable): CompletableSubject {
    val subject = CompletableSubject.create()
    subscribeToSubject(subject).addTo(compositeDisposable)
    return subject
}

fun Completable.bindAsSubject(resettableCompositeDisposable: ResettableCompositeDisposable): CompletableSubject {
    return bindAsSubject(resettableCompositeDisposable.currentCompositeDisposable())
}

fun <T> Single<T>.cacheIf(predicate: (T) -> Boolean): Single<T> = flatMap {
    if (predicate(it)) Single.just(it).cache() else Single.just(it)
}

fun <T : Any> Single<Optional<T>>.cacheIfSome(): Single<Optional<T>> = cacheIf { it is Some<T> }

// Each new subscriber first receives the most recently emitted item, if any.
fun <T : Any> Flowable<T>.cacheLatestItem(): Flowable<T> {
    // Shared by every subscriber to the returned Flowable, so an item seen by one subscription is
    // replayed to subscribers that join later.
    val cached = AtomicReference<T>()
    // The defer reads the cache when each subscriber subscribes, not when the chain is built. An
    // item emitted before then arrives first, followed by whatever upstream emits.
    return compose(FlowableTransformer<T, T> { flowable ->
        flowable.doOnNext { cached.set(it) }
                .startWith(Flowable.defer { cached.get()?.let { Flowable.just(it) } ?: Flowable.empty<T>() })
    })
}

/**
 * Does nothing. The subscription keeps running until its source terminates.
 */
fun Disposable.forever() {}
