/*
 * Holds the claim statuses whose ids each page request sends.
 */
package ru.gartalor.data.local

import ru.gartalor.data.api.ClaimStatus

data class MessagesFilter(val statusList: List<ClaimStatus> = listOf())
