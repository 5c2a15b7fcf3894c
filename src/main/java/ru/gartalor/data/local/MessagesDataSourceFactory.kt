/*
 * Builds a new MessagesDataSource each time paging asks for one, so each source uses the
 * repository's filter as it is at that moment.
 */
package ru.gartalor.data.local

import androidx.paging.DataSource
import javax.inject.Inject
import javax.inject.Singleton
import ru.gartalor.data.api.Claim
import ru.gartalor.data.api.ClaimApi

@Singleton
class MessagesDataSourceFactory @Inject constructor(
    private val claimApi: ClaimApi,
    private var messagesRepository: MessagesRepository
) : DataSource.Factory<Int, Claim>() {
    override fun create(): DataSource<Int, Claim> {
        return MessagesDataSource(claimApi, messagesRepository.filter)
    }
}
