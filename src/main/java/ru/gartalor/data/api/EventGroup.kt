/*
 * Holds one activity group. The JSON key "cn" fills counter, and ALL_ID is Long.MAX_VALUE as text.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class EventGroup(
    val id: String,
    val name: String,
    val icon: String?,
    @Json(name = "cn")
    val counter: Int?
) {
    companion object {
        val ALL_ID = Long.MAX_VALUE.toString()
    }
}
