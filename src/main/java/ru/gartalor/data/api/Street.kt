/*
 * Holds a street parsed by Moshi from snake_case JSON keys; unlike Locality, its toString gives
 * fullName, which AddressPart supplies.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class Street(
    val id: String,
    @Json(name = "st_guid") val stGuid: String,
    @Json(name = "formal_name") val formalName: String,
    @Json(name = "short_name") val shortName: String,
    @Json(name = "parent_formal_name") val parentFormalName: String?,
    @Json(name = "parent_short_name") val parentShortName: String?
) : AddressPart {
    /**
     * Example: short "ul" and formal "Main" give "ul. Main".
     */
    override val name: String
        get() = "$shortName. $formalName"

    override fun toString() = fullName
}
