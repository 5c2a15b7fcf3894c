/*
 * Keeps a message filter and a cached claim status list, each restored from raw byte storage as
 * JSON when the singleton is built and written back on every assignment. Assigning a different
 * non-null filter also sends it to filterChannel on a global coroutine. loadStatusList emits the
 * cached statuses first, then fetches fresh ones, caches and emits them.
 */
package ru.gartalor.data.local

import com.squareup.moshi.Types
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import ru.gartalor.data.api.ClaimApi
import ru.gartalor.data.api.ClaimStatus
import ru.gartalor.data.local.file.RawByteFileStorage
import ru.gartalor.utils.MoshiUtils
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessagesRepository @Inject constructor(
    private val claimApi: ClaimApi,
    private val rawByteFileStorage: RawByteFileStorage
) {

    companion object {
        const val MESSAGES_PAGE_SIZE = 10
    }

    // Loaded once from storage; every change is persisted and a new non-null filter is broadcast
    var filter: MessagesFilter? by Delegates.observable(
        rawByteFileStorage.getNow("MESSAGES_FILTER_PLAIN").toNullable()?.let {
            String(it, Charset.defaultCharset()).run {
                MoshiUtils.moshi.adapter(MessagesFilter::class.java).fromJson(this)
            }
        }
    ) { _, oldValue, newValue ->
        if (newValue != null) {
            MoshiUtils.moshi.adapter(MessagesFilter::class.java).toJson(newValue).run {
                rawByteFileStorage.putNow("MESSAGES_FILTER_PLAIN", this.toByteArray(Charset.defaultCharset()))
            }
        } else {
            // Setting the filter to null removes the stored entry, so the next start restores
            // null.
            rawByteFileStorage.clearNow("MESSAGES_FILTER_PLAIN")
        }
        // Storage is rewritten even for an equal value, but only a real change reaches
        // subscribers.
        if (oldValue != newValue) {
            newValue?.let { GlobalScope.launch { filterChannel.send(it) } }
        }
    }

    /**
     * Subscribers only receive filters sent after they open a subscription.
     */
    val filterChannel = BroadcastChannel<MessagesFilter>(1)

    // Loaded once from storage; every change is persisted
    var statusListCache: List<ClaimStatus>? by Delegates.observable(
        rawByteFileStorage.getNow("CLAIM_STATUS_LIST_PLAIN").toNullable()?.let {
            String(it, Charset.defaultCharset()).run {
                MoshiUtils.moshi.adapter<List<ClaimStatus>>(
                    Types.newParameterizedType(
                        List::class.java,
                        ClaimStatus::class.java
                    )
                ).fromJson(this)
            }
        }
    ) { _, _, newValue ->
        if (newValue != null) {
            MoshiUtils.moshi.adapter(List::class.java).toJson(newValue).run {
                rawByteFileStorage.putNow("CLAIM_STATUS_LIST_PLAIN", this.toByteArray(Charset.defaultCharset()))
            }
        } else {
            rawByteFileStorage.clearNow("CLAIM_STATUS_LIST_PLAIN")
        }
    }

    suspend fun loadStatusList(): Flow<List<ClaimStatus>> = flow<List<ClaimStatus>> {

        // Collectors get stored data at once, before the network call finishes.
        statusListCache?.let { emit(it) }
        // If this call throws, the flow fails after any cached emission and the cache is left
        // unchanged.
        val load = claimApi.loadStatusList()
        statusListCache = load
        emit(load)
    }

}
