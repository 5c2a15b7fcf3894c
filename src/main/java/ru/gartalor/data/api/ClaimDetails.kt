/*
 * Full claim from the view endpoint. It carries the list item's fields plus the claim text and its
 * creation time.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json
import java.util.Date

data class ClaimDetails(
    val id: Long,
    val category: ClaimCategory,
    @Json(name = "fias_addr")
    val street: ClaimStreet?,
    @Json(name = "fias_house")
    val house: ClaimHouse?,
    val status: ClaimStatus,
    val files: List<File>?,
    val text: String,
    @Json(name = "created_at")
    val createdAt: Date?,
) {

    /**
     * Builds the same format as Claim.getAddressTitle, so the list and detail address labels
     * match.
     */
    val addressTitle: String
        get() {
            return "${street?.title ?: ""} д. ${house?.num ?: "-"}"
        }
}
