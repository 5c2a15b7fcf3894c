/*
 * Parses the login reply; place of work falls back to the organization's name, then to an empty
 * string.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class LoginResponse(
        @Json(name="id") val userId: Long,
        @Json(name="login") val userLogin: String?,
        @Json(name="place_of_work") val placeOfWork: String?,
        val organization: Organization?,
        val token: String?
) {
    fun resolvePlaceOfWork(): String {
        return placeOfWork ?: organization?.name ?: ""
    }
}
