/*
 * Refreshes local data by loading once and handing the result to replaceLocally on the
 * data-modification scheduler. An AtomicBoolean keeps at most one refresh running; the chain is
 * subscribed once, registered with the shared disposable, and its Boolean reaches callers through
 * a subject.
 */
package com.telmetec.commons.common.repository.patterns

import com.telmetec.commons.resettable.ResettableCompositeDisposable
import com.telmetec.commons.utils.OurRxSchedulers
import com.telmetec.commons.utils.addTo
import com.telmetec.commons.utils.subscribeToSubject

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import java.util.concurrent.atomic.AtomicBoolean

class LoadAndReplaceRepositoryPattern<APIRES>(
    val resettableCompositeDisposable: ResettableCompositeDisposable,
    val load: () -> Single<APIRES>,
    val replaceLocally: (APIRES) -> Boolean
) {

    private val refreshing = AtomicBoolean(false)

    fun refreshAsync(): Single<Boolean> {
        // Overlapping calls get false at once; doFinally clears the flag on success, error or
        // disposal.
        return if (refreshing.compareAndSet(false, true)) {
            val subject = SingleSubject.create<Boolean>()
            val single = load()
                .observeOn(OurRxSchedulers.dataModificationThread)
                .map(replaceLocally)
                .doFinally { refreshing.set(false) }
            single.subscribeToSubject(subject)
                .addTo(resettableCompositeDisposable)
            subject
        } else {
            Single.just(false)
        }
    }

}
