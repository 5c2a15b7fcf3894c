/*
 * Moves delivery of RxJava results onto the Android main thread and adds small Kotlin helpers for
 * optionals, subjects and disposables. Each observe-on-main operator wraps the downstream
 * observer. If a signal already arrives on the main looper and nothing is waiting, it is passed
 * straight through. Otherwise the signal is stored on the wrapper and a run() is posted through
 * AndroidSchedulers.mainThread(). The wrapper is itself an AtomicReference<Disposable>: it holds
 * the upstream disposable first and later the posted task, so dispose() cancels whichever is
 * current.
 */
package com.telmetec.commons.utils

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.internal.schedulers.SingleScheduler
import org.reactivestreams.Publisher
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import com.telmetec.commons.resettable.ResettableCompositeDisposable
import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.MaybeSubject
import io.reactivex.subjects.SingleSubject

/**
 * Each factory below returns a new transformer object, so no observer state is shared between
 * separate compose() calls.
 */
object RxUtil {
    fun <T> observeSingleOnMainScheduler(): SingleTransformer<T, T> {
        return SwitchSingleToMainThread()
    }

    fun <T> observeMaybeOnMainScheduler(): MaybeTransformer<T, T> {
        return SwitchMaybeToMainThread()
    }

    fun <T> observeObservableOnMainScheduler(): ObservableTransformer<T, T> {
        return SwitchObservableToMainThread()
    }

    fun observeCompletableOnMainScheduler(): CompletableTransformer {
        return SwitchCompletableToMainThread()
    }

    /**
     * Defers all work to subscription time: apply() only wraps the upstream and subscribes
     * nothing.
     */
    class SwitchSingleToMainThread<T> : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> {
            return MainThreadSingleObserveOn(upstream)
        }
    }

    /**
     * Every subscriber gets its own ObserveOnMainThreadSingleObserver, so stored results never
     * leak between subscriptions.
     */
    class MainThreadSingleObserveOn<T>(internal val source: SingleSource<T>) : Single<T>() {

        override fun subscribeActual(s: SingleObserver<in T>) {
            source.subscribe(ObserveOnMainThreadSingleObserver<T>(s))
        }

        /**
         * The AtomicReference slot is what dispose() and isDisposed() act on. After a signal is
         * posted, it holds the main-thread task in place of the upstream.
         */
        class ObserveOnMainThreadSingleObserver<T>(val actual: SingleObserver<in T>) : AtomicReference<Disposable>(), SingleObserver<T>, Disposable, Runnable {

            /**
             * Written on the upstream thread before scheduleDirect posts run(), and read only
             * inside that run() on the main thread.
             */
            var value: T? = null
            var error: Throwable? = null

            /**
             * setOnce keeps only the first upstream disposable; a second onSubscribe is rejected
             * and the downstream is told about the subscription just once.
             */
            override fun onSubscribe(d: Disposable) {
                if (DisposableHelper.setOnce(this, d)) {
                    actual.onSubscribe(this)
                }
            }

            /**
             * If the call comes from the main looper, the value is delivered synchronously; from
             * any other thread it goes through run() on the next main-thread turn.
             */
            override fun onSuccess(t: T) {
                value = t
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onSuccess(t)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    // replace swaps in the task without disposing the finished upstream. If
                    // dispose() already ran, replace disposes the new task, so run() never fires.
                    DisposableHelper.replace(this, d)
                }
            }

            override fun onError(e: Throwable) {
                error = e
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onError(e)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            // Delivers the stored result on the main thread.
            override fun run() {
                // error is set only by onError, so when it is null the posted run() came from
                // onSuccess and value holds the result.
                error?.let {
                    actual.onError(it)
                } ?: actual.onSuccess(value!!)
            }

            /**
             * Disposes whatever the slot currently holds: the upstream before a signal arrives, or
             * the pending main-thread task afterwards.
             */
            override fun dispose() {
                DisposableHelper.dispose(this)
            }

            /**
             * True once dispose() has replaced the slot with the disposed marker.
             */
            override fun isDisposed(): Boolean {
                return DisposableHelper.isDisposed(get())
            }

            /**
             * Needed because the AtomicReference base class is Serializable.
             */
            companion object {
                private const val serialVersionUID = 3528003840217436037L
            }
        }
    }

    class SwitchMaybeToMainThread<T> : MaybeTransformer<T, T> {
        override fun apply(upstream: Maybe<T>): MaybeSource<T> {
            return MainThreadMaybeObserveOn(upstream)
        }
    }

    class MainThreadMaybeObserveOn<T>(internal val source: MaybeSource<T>) : Maybe<T>() {

        override fun subscribeActual(observer: MaybeObserver<in T>) {
            source.subscribe(ObserveOnMainThreadMaybeObserver<T>(observer))
        }

        /**
         * Works like the Single wrapper, but a completion without a value also has to reach the
         * main thread.
         */
        class ObserveOnMainThreadMaybeObserver<T>(val actual: MaybeObserver<in T>) : AtomicReference<Disposable>(), MaybeObserver<T>, Disposable, Runnable {

            var value: T? = null
            var error: Throwable? = null

            override fun onSubscribe(d: Disposable) {
                if (DisposableHelper.setOnce(this, d)) {
                    actual.onSubscribe(this)
                }
            }

            override fun onSuccess(t: T) {
                value = t
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onSuccess(t)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            override fun onError(e: Throwable) {
                error = e
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onError(e)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            /**
             * Neither value nor error is set on this path, so the posted run() falls through to
             * actual.onComplete().
             */
            override fun onComplete() {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onComplete()
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            // Delivers the stored error, value or completion on the main thread.
            override fun run() {
                // Checked in the order error, value, completion. Maybe emits at most one of these,
                // so only one field can be set when run() executes.
                error?.let {
                    actual.onError(it)
                } ?: value?.let {
                    actual.onSuccess(it)
                } ?: actual.onComplete()
            }

            override fun dispose() {
                DisposableHelper.dispose(this)
            }

            override fun isDisposed(): Boolean {
                return DisposableHelper.isDisposed(get())
            }

            companion object {
                private const val serialVersionUID = 3528003840217436037L
            }
        }
    }

    class SwitchObservableToMainThread<T> : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return MainThreadObservableObserveOn(upstream)
        }
    }

    class MainThreadObservableObserveOn<T>(internal val source: ObservableSource<T>) : Observable<T>() {

        override fun subscribeActual(observer: Observer<in T>) {
            source.subscribe(ObserveOnMainThreadObserver<T>(observer))
        }

        /**
         * Unlike the Single and Maybe wrappers, this one can receive many onNext calls, so items
         * queue up instead of sitting in a single field.
         */
        class ObserveOnMainThreadObserver<T>(val actual: Observer<in T>) : AtomicReference<Disposable>(), Observer<T>, Disposable, Runnable {

            /**
             * Holds the items that arrived off the main thread, and main-thread items that arrive
             * while earlier ones still wait, so every item keeps its order.
             */
            var values: BlockingQueue<T> = LinkedBlockingQueue()
            /**
             * Kept separate from the queue so the error is delivered only after every queued item
             * has been drained.
             */
            var error: Throwable? = null

            override fun onSubscribe(d: Disposable) {
                if (DisposableHelper.setOnce(this, d)) {
                    actual.onSubscribe(this)
                }
            }

            override fun onComplete() {
                // Direct delivery needs both the main looper and an empty queue; otherwise
                // completion could overtake items that are still queued.
                if (Looper.getMainLooper() == Looper.myLooper() && values.isEmpty()) {
                    actual.onComplete()
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            /**
             * Example: A and B arrive on a worker thread, so both are queued and two runs are
             * posted. If C then arrives on the main thread before those runs execute, the queue is
             * not empty, so C is queued too and the order A, B, C holds.
             */
            override fun onNext(t: T) {
                if (Looper.getMainLooper() == Looper.myLooper() && values.isEmpty()) {
                    actual.onNext(t)
                } else {
                    values.add(t)
                    // One run() is posted per queued item, so each run polls exactly one item. The
                    // upstream stays held, so dispose() still cancels the source.
                    AndroidSchedulers.mainThread().scheduleDirect(this)
                }
            }

            override fun onError(e: Throwable) {
                error = e
                // The terminal run is posted after every item run, and each of those earlier runs
                // drains one item. So by the time it executes the queue is empty and it reaches
                // the error branch.
                if (Looper.getMainLooper() == Looper.myLooper() && values.isEmpty()) {
                    actual.onError(e)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            // Each scheduled run delivers one queued item, or the terminal event once the queue is empty.
            override fun run() {
                // Nothing is delivered after dispose(). Queued items go before a stored error.
                if (isDisposed()) return
                // Example: A and B are queued off the main thread, then onError(e) follows. Three
                // runs are posted; the first delivers A, the second B, and the third finds the
                // queue empty and delivers e.
                values.poll()?.let {
                    actual.onNext(it)
                } ?: error?.let {
                    actual.onError(it)
                } ?: actual.onComplete()
            }

            override fun dispose() {
                DisposableHelper.dispose(this)
            }

            override fun isDisposed(): Boolean {
                return DisposableHelper.isDisposed(get())
            }

            companion object {
                private const val serialVersionUID = 3528003840217436037L
            }
        }
    }

    class SwitchCompletableToMainThread : CompletableTransformer {

        override fun apply(upstream: Completable): CompletableSource {
            return MainThreadCompletableObserveOn(upstream)
        }
    }

    class MainThreadCompletableObserveOn(internal val source: CompletableSource) : Completable() {

        override fun subscribeActual(observer: CompletableObserver) {
            source.subscribe(ObserveOnMainThreadCompletableObserver(observer))
        }

        /**
         * Has no value to store: the only state is the error, which run() uses to choose between
         * onError and onComplete.
         */
        class ObserveOnMainThreadCompletableObserver(val actual: CompletableObserver) : AtomicReference<Disposable>(), CompletableObserver, Disposable, Runnable {

            var error: Throwable? = null

            override fun onSubscribe(d: Disposable) {
                if (DisposableHelper.setOnce(this, d)) {
                    actual.onSubscribe(this)
                }
            }

            override fun onComplete() {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onComplete()
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            override fun onError(e: Throwable) {
                error = e
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    actual.onError(e)
                } else {
                    val d = AndroidSchedulers.mainThread().scheduleDirect(this)
                    DisposableHelper.replace(this, d)
                }
            }

            /**
             * A null error means the posted run came from onComplete.
             */
            override fun run() {
                error?.let {
                    actual.onError(it)
                } ?: actual.onComplete()
            }

            override fun dispose() {
                DisposableHelper.dispose(this)
            }

            override fun isDisposed(): Boolean {
                return DisposableHelper.isDisposed(get())
            }

            companion object {
                private const val serialVersionUID = 3528003840217436037L
            }
        }
    }

    // The first call completes immediately, later calls wait for the given delay in milliseconds.
    fun <T> immediateFirstAndThenDelay(delay: Int): Function<T, Publisher<Long>> {
        // One AtomicBoolean lives in the returned object, so the first-call state is shared by
        // every apply() on that instance and not per subscriber.
        return object : Function<T, Publisher<Long>> {
            internal var firstLoad = AtomicBoolean(true)
            override fun apply(t: T): Publisher<Long> {
                // getAndSet makes exactly one caller see true, even if calls race. Example with
                // delay 500: the first apply returns an empty Flowable at once, and each later
                // call returns a timer that emits 0 after 500 ms.
                return if (firstLoad.getAndSet(false)) {
                    Flowable.empty<Long>()
                } else {
                    Flowable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                }
            }

        }
    }

    /**
     * Accepts null and already-disposed values without doing anything, so it can be called
     * repeatedly on the same field.
     */
    fun disposeSafe(disposable: Disposable?) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Every call creates a new single-thread scheduler, with its threads named from the given
     * prefix and running at normal priority.
     */
    fun newSingleThreadScheduler(name: String): SingleScheduler {
        return SingleScheduler(RxThreadFactory(name, Thread.NORM_PRIORITY, true))
    }

    /**
     * Intended as the combiner for operators such as zip or combineLatest, so the two sources'
     * items are paired unchanged.
     */
    fun <T1, T2> combineToPair(): BiFunction<T1, T2, Pair<T1, T2>> {
        return BiFunction { t1: T1, t2: T2 ->
            Pair(t1, t2)
        }
    }
}

/**
 * The block runs again on this scheduler for each subscription, not once when runSingle is called.
 */
fun <T> Scheduler.runSingle(block: () -> T): Single<T> = rxSingle(block).subscribeOn(this)

/**
 * Single.fromCallable runs the block lazily per subscriber; an exception thrown by the block, or a
 * null result, becomes an onError.
 */
fun <T> rxSingle(block: () -> T): Single<T> = Single.fromCallable(block)

/**
 * A null receiver gives an empty stream that completes right away, and a non-null one emits that
 * single value.
 */
inline fun <T> T?.toObservable(): Observable<T> = if (this == null) Observable.empty() else Observable.just(this)
inline fun <T> T?.toMaybe(): Maybe<T> = if (this == null) Maybe.empty() else Maybe.just(this)
/**
 * The T : Any bound rules out null receivers at compile time, because Single cannot carry null.
 */
inline fun <T : Any> T.toSingle(): Single<T> = Single.just(this)

/**
 * A value becomes Some(value), and an empty Maybe becomes a Single of None, so the result always
 * succeeds unless the Maybe fails.
 */
inline fun <T : Any> Maybe<T>.toSingleOptional() = map { it.toOptional() }.toSingle(None)
/**
 * The reverse of toSingleOptional: Some(v) emits v, and None completes empty.
 */
inline fun <T : Any> Single<Optional<T>>.toNonOptionalMaybe() = toMaybe().flatMap { it.toNullable().toMaybe() }

/**
 * The supplier is called only when the merged Flowable is subscribed, once per subscriber. Items
 * come out in whichever order the two Singles finish.
 */
inline fun <T> Single<T>.mergeWithDefer(crossinline supplier: () -> SingleSource<T>): Flowable<T> =
    mergeWith(Single.defer { supplier() })

inline fun <T> Flowable<T>.mergeWithDefer(crossinline supplier: () -> Publisher<T>): Flowable<T> =
    mergeWith(Flowable.defer { supplier() })

/**
 * None passes through without calling mapper; a Some has its value mapped and re-wrapped.
 */
fun <T : Any, R : Any> Single<Optional<T>>.mapOpt(mapper: (T) -> R): Single<Optional<R>> = map {
    when (it) {
        is Some -> Some(mapper.invoke(it.value))
        is None -> None
    }
}

/**
 * For None the mapper Single is never created or subscribed, and none() is returned at once.
 */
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

/**
 * flatMap subscribes to inner Flowables concurrently, so items from successive Some values may
 * interleave.
 */
inline fun <T : Any, R : Any> Flowable<Optional<T>>.flatMapOpt(crossinline mapper: (T) -> Flowable<R>): Flowable<Optional<R>> =
    flatMap {
        when (it) {
            is Some -> mapper.invoke(it.value).map { it.some() }
            is None -> Flowable.just(none())
        }
    }

/**
 * None emits none() at once; a Some waits for its mapper Single and wraps the result.
 */
inline fun <T : Any, R : Any> Flowable<Optional<T>>.flatMapSingleOpt(crossinline mapper: (T) -> Single<R>): Flowable<Optional<R>> =
    flatMapSingle {
        when (it) {
            is Some -> mapper.invoke(it.value).map { it.some() }
            is None -> Single.just(none())
        }
    }

/**
 * Lets callers write compositeDisposable *= arrayOf(a, b) to add several disposables at once.
 */
inline operator fun CompositeDisposable.timesAssign(disposables: Array<Disposable>) {
    addAll(*disposables)
}

/**
 * These extensions are shorthands that compose with the matching RxUtil transformer.
 */
inline fun <T> Observable<T>.observeOnMainScheduler(): Observable<T> =
    compose(RxUtil.observeObservableOnMainScheduler<T>())

inline fun <T> Single<T>.observeOnMainScheduler(): Single<T> = compose(RxUtil.observeSingleOnMainScheduler<T>())

inline fun <T> Maybe<T>.observeOnMainScheduler(): Maybe<T> = compose(RxUtil.observeMaybeOnMainScheduler<T>())

inline fun Completable.observeOnMainScheduler(): Completable = compose(RxUtil.observeCompletableOnMainScheduler())

/**
 * Forwards every signal to the processor. Disposing the result stops the forwarding but sends the
 * processor no terminal event.
 */
fun <T> Flowable<T>.subscribeToSubject(subj: FlowableProcessor<T>): Disposable =
    subscribe({ subj.onNext(it) }, { subj.onError(it) }, { subj.onComplete() })

fun <T> Maybe<T>.subscribeToSubject(maybeSubject: MaybeSubject<T>): Disposable =
    subscribe({ maybeSubject.onSuccess(it) }, { maybeSubject.onError(it) }, { maybeSubject.onComplete() })

/**
 * The subject keeps the result, so anything that subscribes to it later still gets the success or
 * the error.
 */
fun <T> Single<T>.subscribeToSubject(subject: SingleSubject<T>): Disposable =
    subscribe({
        subject.onSuccess(it)
    }, {
        subject.onError(it)
    })

/**
 * The subject is the subscriber here, so no Disposable is returned, and the upstream runs until it
 * succeeds or fails.
 */
fun <T> Single<T>.subscribeToNewSubject(): SingleSubject<T> {
    val subject = SingleSubject.create<T>()
    subscribe(subject)
    return subject
}

fun Completable.subscribeToSubject(subject: CompletableSubject): Disposable =
    subscribe({
        subject.onComplete()
    }, {
        subject.onError(it)
    })

/**
 * Like the Single version, it starts the Completable at once, and the result can then be read from
 * the returned subject any number of times.
 */
fun Completable.subscribeToNewSubject(): CompletableSubject {
    val subject = CompletableSubject.create()
    subscribe(subject)
    return subject
}

/**
 * Adds to whichever composite the resettable holder returns at the time of the call.
 */
fun Disposable.addTo(resettableCompositeDisposable: ResettableCompositeDisposable) {
    addTo(resettableCompositeDisposable.currentCompositeDisposable())
}

/**
 * Subscribes eagerly and caches the outcome in the subject. Clearing the composite cancels the
 * upstream, and the subject then stays unfinished.
 */
fun <T> Single<T>.bindAsSubject(compositeDisposable: CompositeDisposable): SingleSubject<T> {
    val subject = SingleSubject.create<T>()
    subscribeToSubject(subject).addTo(compositeDisposable)
    return subject
}

/**
 * Delegates to the CompositeDisposable overload, using the holder's current composite.
 */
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
    // This one reference is shared by every subscriber of the returned Flowable, so a new
    // subscriber sees the last item emitted to any subscriber.
    val cached = AtomicReference<T>()
    // The upstream is subscribed again for each subscriber. The defer reads the cached item at
    // subscription time, so a subscriber that arrives after items 1, 2, 3 first gets 3, then its
    // own stream.
    return compose(FlowableTransformer<T, T> { flowable ->
        flowable.doOnNext { cached.set(it) }
                .startWith(Flowable.defer { cached.get()?.let { Flowable.just(it) } ?: Flowable.empty<T>() })
    })
}

/**
 * Does nothing: calling it drops the disposable, so the subscription lasts until its source
 * terminates.
 */
fun Disposable.forever() {}
