/*
 * Kotlin extension helpers for Android LiveData: they observe with lambdas, map and switch through
 * Transformations, combine two to four sources through a MediatorLiveData, and convert RxJava 2
 * streams to and from LiveData. Every combine helper ends in combineLatest or
 * combineLatestNullable. These keep each source's latest value in an AtomicReference captured by
 * the mediator's source callbacks, and they rerun the combiner when either source emits. The
 * three- and four-source forms nest the two-source form by packing values into a Pair or Triple.
 */
package ru.gartalor.ui.utils

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData as fromPublisher
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.shopify.livedataktx.SupportMediatorLiveData
import com.shopify.livedataktx.nonNull as shopifyNonNull
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty

/**
 * Returns the same instance typed as plain LiveData, so callers lose the mediator API; no wrapper
 * is created.
 */
fun <T : Any> SupportMediatorLiveData<T>.asPure(): LiveData<T> = this

fun <T> LiveData<T>.observe(owner: LifecycleOwner, action: (t: T) -> Unit) {
    this.observe(owner, Observer { action.invoke(it) })
}

fun <T> LiveData<T>.observeWithAction(owner: LifecycleOwner, action: (t: T) -> Unit) {
    this.observe(owner, Observer { action.invoke(it) })
}

@Deprecated(message = "use shopify")
fun <T> LiveData<T>.nonNull(): LiveData<T> = shopifyNonNull()

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, action: (t: T) -> Unit) {
    // The !! throws NullPointerException if the source emits null, so the caller must ensure
    // values are never null.
    this.observe(owner, Observer { action.invoke(it!!) })
}

fun LiveData<Boolean>.observeAsVisibility(owner: LifecycleOwner, view: View) {
    this.observe(owner, VisibilityObserver(view))
}

fun <T, R> LiveData<T>.nswitchMap(mapper: (T) -> LiveData<R>): LiveData<R> {
    return Transformations.switchMap(this) { input -> mapper.invoke(input) }
}

fun <T, R> LiveData<T>.switchMap(mapper: (T) -> LiveData<R>): LiveData<R> {
    return Transformations.switchMap(this) { t -> mapper.invoke(t) }
}

fun <T, R> LiveData<T>.map(mapper: (T) -> R): LiveData<R> {
    return Transformations.map(this) { t -> mapper.invoke(t) }
}

fun <T, R> LiveData<T>.nmap(mapper: (T) -> R): LiveData<R> {
    return Transformations.map(this) { t -> mapper.invoke(t) }
}

/**
 * Compares with ==, so a null source value maps to true when the given value is also null.
 */
fun <T> LiveData<T>.mapIsEqual(value: T): LiveData<Boolean> {
    return Transformations.map(this) { t -> t == value }
}

/**
 * Built on combineLatest, so the result emits nothing until both sources hold a non-null value.
 */
infix fun LiveData<Boolean>.and(another: LiveData<Boolean>): LiveData<Boolean> {
    return this.combineLatestWith(another) { left, right -> left && right }
}

infix fun LiveData<Boolean>.or(another: LiveData<Boolean>): LiveData<Boolean> {
    return this.combineLatestWith(another) { left, right -> left || right }
}

inline fun <T> MutableLiveData<T?>.updateValue(updateFunc: (T?) -> T?) {
    // Assigning value uses setValue, which must run on the main thread.
    value = updateFunc(value)
}

inline fun <T : Any> MutableLiveData<T>.updateNonNullValue(updateFunc: (T) -> T) {
    // Throws if no value has been set yet, because value is still null.
    value = updateFunc(value!!)
}

fun <T1, T2, R> LiveData<T1>.combineLatestWith(another: LiveData<T2>, func: (T1, T2) -> R): LiveData<R> {
    return combineLatest(this, another, func)
}

fun <T1, T2, R> LiveData<T1>.combineLatestWithNullable(another: LiveData<T2>, func: (T1, T2?) -> R): LiveData<R> {
    return combineLatestNullable(this, another, func)
}

fun <T1, T2, T3, R> LiveData<T1>.combineLatestWith(another2: LiveData<T2>, another3: LiveData<T3>, func: (T1, T2, T3) -> R): LiveData<R> {
    // A Pair is emitted only once the first two sources are non-null, so func runs only after all
    // three sources have values.
    return this.combineLatestWith(another2) { first, second -> Pair(first, second) }
        .combineLatestWith(another3) { pair, third -> func.invoke(pair.first, pair.second, third) }
}

fun <T : Any> LiveData<T>.toForeverObservable(): Observable<Optional<T>> {
    val subject = PublishSubject.create<Optional<T>>()
    // The forever observer is never removed. PublishSubject passes on only values emitted after a
    // subscription, so any current value delivered at registration reaches no subscriber.
    observeForever {
        subject.onNext(it.toOptional())
    }
    return subject
}

fun <T1, T2, T3, T4, R> LiveData<T1>.combineLatestWith(another2: LiveData<T2>, another3: LiveData<T3>, another4: LiveData<T4>, func: (T1, T2, T3, T4) -> R): LiveData<R> {
    return this.combineLatestWith(another2, another3) { first, second, third -> Triple(first, second, third) }
        .combineLatestWith(another4) { triple, fourth -> func.invoke(triple.first, triple.second, triple.third, fourth) }
}

// Emits this source's value whenever either source changes; the other source only acts as a trigger.
fun <T1> LiveData<T1>.combineLatestWithSignal(another: LiveData<*>): LiveData<T1> {
    // Because null counts as "not yet emitted", nothing comes out until the signal source also
    // holds a non-null value.
    return combineLatest(this, another) { left, _ -> left }
}

private fun <T1, T2, R> combineLatest(
    source1: LiveData<T1>,
    source2: LiveData<T2>,
    func: (T1, T2) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()

    // Both references start null, and emitCombinedResult reads null as "this source has not
    // emitted yet".
    val latestData1 = AtomicReference<T1>()
    val latestData2 = AtomicReference<T2>()

    result.addSource(source1) { data1Val ->
        latestData1.set(data1Val)
        // Example: source1 emits 3 before source2 has emitted, so latestData2 is null and nothing
        // is emitted. When source2 later emits 4, the callback emits func(3, 4).
        emitCombinedResult(result, data1Val, latestData2.get(), func)
    }
    result.addSource(source2) { data2Val ->
        latestData2.set(data2Val)
        emitCombinedResult(result, latestData1.get(), data2Val, func)
    }
    return result
}

private fun <R, T1, T2> emitCombinedResult(
    result: MediatorLiveData<R>,
    data1Val: T1,
    data2Val: T2?,
    func: (T1, T2) -> R
) {
    // A source that emits null also suppresses output, and the result keeps its last value.
    if (data2Val == null || data1Val == null) return

    result.value = func.invoke(data1Val, data2Val)
}

private fun <T1, T2, R> combineLatestNullable(
    source1: LiveData<T1>,
    source2: LiveData<T2>,
    func: (T1, T2?) -> R
): LiveData<R> {
    val result = MediatorLiveData<R>()

    val latestData1 = AtomicReference<T1>()
    val latestData2 = AtomicReference<T2>()

    result.addSource(source1) { data1Val ->
        latestData1.set(data1Val)
        // Unlike combineLatest, this version calls func on every emission from either source, and
        // the second argument may be null.
        emitCombinedResultNullable(result, data1Val, latestData2.get(), func)
    }
    result.addSource(source2) { data2Val ->
        latestData2.set(data2Val)
        emitCombinedResultNullable(result, latestData1.get(), data2Val, func)
    }
    return result
}

private fun <R, T1, T2> emitCombinedResultNullable(
    result: MediatorLiveData<R>,
    data1Val: T1,
    data2Val: T2?,
    func: (T1, T2?) -> R
) {
    result.value = func.invoke(data1Val, data2Val)
}

// Keeps the LiveData permanently active with a no-op observer.
fun <T> LiveData<T>.publish(): LiveData<T> {
    observeForever { }
    return this
}

fun <T : Any> Flowable<T>.toLiveData(): LiveData<T> {
    // fromPublisher subscribes when the LiveData becomes active and cancels when it becomes
    // inactive. An error from the stream is rethrown as a RuntimeException.
    return this.fromPublisher()
}

fun <T : Any> Observable<T>.toLiveData(backPressureStrategy: BackpressureStrategy): LiveData<T> {
    // The strategy decides which items are buffered or dropped when the Observable produces faster
    // than the subscriber requests.
    return this.toFlowable(backPressureStrategy).fromPublisher()
}

fun <T : Any> Single<T>.toLiveData(): LiveData<T> {
    return this.toFlowable().fromPublisher()
}

fun <T : Any> Maybe<T>.toLiveData(): LiveData<T> {
    return this.toFlowable().fromPublisher()
}

fun <T: Any> Completable.toLiveData(): LiveData<T> {
    // A Completable emits no item, so this LiveData never receives a value.
    return this.toFlowable<T>().fromPublisher()
}

fun <T> ReadWriteProperty<Any, T>.notifying(liveData: MutableLiveData<T>): ReadWriteProperty<Any, T> =
    LiveDataWrapperDelegate(this, liveData)

fun <T : Any> LiveData<T>.withLifecycle(lifecycleOwner: LifecycleOwner): LifecycleLiveData<T> =
    LifecycleLiveData(lifecycleOwner, this)

/**
 * Returns the same instance under a read-only type, and a cast back to MutableLiveData would still
 * allow writes.
 */
fun <T> LiveData<T>.asImmutable(): LiveData<T> = this
