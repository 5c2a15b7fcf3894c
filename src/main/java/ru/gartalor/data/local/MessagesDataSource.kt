/*
 * Fetches claims page by page from the claim API for a positional paged list, optionally limited
 * to the status ids of a filter. Each load runs in its own coroutine on GlobalScope and hands the
 * API's list to the paging callback. The initial load also reports the total count.
 */
package ru.gartalor.data.local

import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.gartalor.data.api.Claim
import ru.gartalor.data.api.ClaimApi
import ru.gartalor.data.local.MessagesRepository.Companion.MESSAGES_PAGE_SIZE
import timber.log.Timber

class MessagesDataSource (
    private val claimApi: ClaimApi,
    private val filter: MessagesFilter?
): PositionalDataSource<Claim>() {

    /**
     * A failed load is logged, not thrown: this paging version has no error callback, so the
     * range stays unloaded.
     */
    private val loadErrorHandler = CoroutineExceptionHandler { _, e -> Timber.e(e, "Loading claims") }

    /**
     * The start position becomes a page number by integer division. With a page size of 10,
     * position 20 asks for page 3.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Claim>) {
        GlobalScope.launch(loadErrorHandler) {
            val statusIds = filter?.statusList?.map { it.id } ?: listOf()
            // Pages hold 10 claims and are numbered from 1
            val response = claimApi.loadClaims(params.startPosition / MESSAGES_PAGE_SIZE + 1, MESSAGES_PAGE_SIZE, statusIds)
            callback.onResult(response.list)
        }
    }


    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Claim>) {
        GlobalScope.launch(loadErrorHandler) {
            val statusIds = filter?.statusList?.map { it.id } ?: listOf()
            val response = claimApi.loadClaims(1, MESSAGES_PAGE_SIZE, statusIds)
            // Ignores the requested start position and size: it always starts at position 0 with
            // page 1.
            callback.onResult(response.list, 0, response.total)
        }
    }

}
