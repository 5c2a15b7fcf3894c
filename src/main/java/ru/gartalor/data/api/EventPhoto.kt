package ru.gartalor.data.api

import android.net.Uri

data class EventPhoto(
    val id: Long?,
    val path: String?,
    val thumbnail: String?
) {
    val thumbnailUri by lazy { Uri.parse(BASE_URL + thumbnail) }

    companion object {
        /**
         * Without a trailing slash, so thumbnail must begin with "/".
         */
        val BASE_URL = "https://app.longevity-hq.example"
    }
}
