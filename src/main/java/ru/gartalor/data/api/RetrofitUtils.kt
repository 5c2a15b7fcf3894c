/*
 * Builds OkHttp request bodies for plain text from a string or any value's toString, and holds a
 * JPEG media type.
 */
package ru.gartalor.data.api

import okhttp3.MediaType
import okhttp3.RequestBody

object RetrofitUtils {

    val TEXT: MediaType = MediaType.parse("text/plain")!!
    val JPEG: MediaType = MediaType.parse("image/jpeg")!!

    fun text(content: String) = RequestBody.create(TEXT, content)

    fun text(content: Any) = RequestBody.create(TEXT, content.toString())

}
