/*
 * Builds url by joining the fixed host, the "http_path" value and name, with no separator.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class File(
    val id: Long,
    val name: String?,
    @Json(name = "http_path")
    val path: String?
) {
    val url: String
        get() = "https://app.longevity-hq.example/$path$name"
}
