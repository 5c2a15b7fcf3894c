/*
 * Loads the next page: loadMoreParameter supplies the parameter, loadMore fetches with it, and
 * replaceLocally stores the response on the data-modification scheduler, its Boolean becoming the
 * result. Unlike the refresh pattern, concurrent calls are not deduplicated.
 */
package com.telmetec.commons.common.repository.patterns

import com.telmetec.commons.resettable.ResettableCompositeDisposable
import com.telmetec.commons.utils.OurRxSchedulers
import com.telmetec.commons.utils.bindAsSubject

import io.reactivex.Single

class LoadMoreRepositoryPattern<PARAM, APIRES>(
    val resettableCompositeDisposable: ResettableCompositeDisposable,
    val loadMoreParameter: () -> Single<PARAM>,
    val loadMore: (PARAM) -> Single<APIRES>,
    val replaceLocally: (APIRES) -> Boolean
) {

    fun loadMore(): Single<Boolean> {
        return loadMoreParameter().flatMap { param ->
            loadMore(param)
                .observeOn(OurRxSchedulers.dataModificationThread)
                .map(replaceLocally)
        }.bindAsSubject(resettableCompositeDisposable)
    }

}
