/*
 * Parses an API error body, mapping known error types and joining its messages into text.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json

data class ErrorResponse(
    val messages: List<String>?,
    @Json(name = "error_type") val errorTypeString: String?
) {
    /**
     * Both strings map to CARD_ALREADY_REGISTERED; any other value, including null, gives null.
     */
    private val errorType: ErrorType? =
        if (errorTypeString == "ApiSocialCardAlreadyRegisteredException" ||
            errorTypeString == "already_registered"
        ) {
            ErrorType.CARD_ALREADY_REGISTERED
        } else {
            null
        }

    fun getErrorType() = errorType

    val readableMessage: String get() {
        // Each message gets a leading newline, so ["a","b"] gives "\na\nb"; null messages give "".
        var message = ""
        messages?.forEach {
            message += "\n$it"
        }

        return message
    }
}
