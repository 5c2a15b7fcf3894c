/*
 * Maps a district record from snake_case JSON keys; toString joins the short and formal names, so
 * "A" and "B" give "A. B".
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class District(
    val id: String,
    @Json(name = "st_guid") val stGuid: String,
    @Json(name = "formal_name") val formalName: String,
    @Json(name = "short_name") val shortName: String,
    @Json(name = "district") val userDistrict: UserDistrict
) {
    override fun toString(): String {
        return "$shortName. $formalName"
    }
}
