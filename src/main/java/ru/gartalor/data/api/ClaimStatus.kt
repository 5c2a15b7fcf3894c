/*
 * Pairs a status id with its title, and these ids feed the loadClaims status filter.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class ClaimStatus(
    @Json(name = "id")
    val id: Long,
    @Json(name = "title")
    val title: String
)
