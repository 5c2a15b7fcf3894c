/*
 * Claim list item parsed from JSON, with the address fields renamed and a derived address label.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class Claim(
    val id: Long,
    val category: ClaimCategory,
    @Json(name = "fias_addr")
    val street: ClaimStreet?,
    @Json(name = "fias_house")
    val house: ClaimHouse?,
    val status: ClaimStatus,
    val files: List<File>?
) {

    /**
     * A null street gives an empty prefix and a null house gives "-", so house "5" with no street
     * yields " д. 5" with a leading space.
     */
    fun getAddressTitle(): String {
        return "${street?.title ?: ""} д. ${house?.num ?: "-"}"
    }
}
