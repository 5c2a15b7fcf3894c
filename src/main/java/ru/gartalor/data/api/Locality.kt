/*
 * Holds a locality parsed by Moshi from snake_case JSON keys, and builds display strings that put
 * the parent area first only when both parent fields are present.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class Locality(
    val id: String,
    @Json(name = "st_guid") val stGuid: String,
    @Json(name = "formal_name") val formalName: String,
    @Json(name = "short_name") val shortName: String,
    @Json(name = "parent_formal_name") val parentFormalName: String?,
    @Json(name = "parent_short_name") val parentShortName: String?
) : AddressPart {
    override val fullName: String
        get() {
            // Example: parent "A", "r", short "g", formal "B" gives "A r, g. B"; if either parent
            // field is null, only name.
            return if (parentFormalName != null && parentShortName != null) {
                "$parentFormalName $parentShortName, $name"
            } else {
                name
            }
        }

    override val parentName: String
        get() {
            // Empty string, not null, when either parent field is missing.
            return if (parentFormalName != null && parentShortName != null) {
                "$parentFormalName $parentShortName"
            } else {
                ""
            }
        }

    override val name: String
        get() = "$shortName. $formalName"

    override fun toString() = name
}
