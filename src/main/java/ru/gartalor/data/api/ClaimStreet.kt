/*
 * Street names read from JSON.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class ClaimStreet(
    @Json(name = "formal_name")
    val formalName: String,
    @Json(name = "short_name")
    val shortName: String
) {

    /**
     * A shortName of "st" and a formalName of "Main" give "st. Main".
     */
    val title: String get() = "$shortName. $formalName"
}
