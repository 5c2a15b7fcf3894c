/*
 * Pairs an image URL with its cache key and converts it to a CustomCacheGlideUrl when the URL is
 * non-empty. The factories turn null input into null and reuse the URL text as the key. The
 * extensions treat null and an empty URL alike.
 */
package ru.gartalor.ui.common

import android.net.Uri
import android.text.TextUtils
import java.io.Serializable
import ru.gartalor.ui.utils.glide.CustomCacheGlideUrl

data class UrlData(
        val url: String,
        val cacheKey: String
) : Serializable {

    val asGlideUrl: CustomCacheGlideUrl?
        get() {
            // Only url is checked, so UrlData("", "k") gives null, while UrlData("a", "") still
            // builds a Glide URL with an empty key.
            return if(!TextUtils.isEmpty(url)) {
                CustomCacheGlideUrl(url, cacheKey)
            } else null
        }

    val isEmpty: Boolean
        get() = url.isEmpty()

    companion object {

        val empty = UrlData("", "")

        fun ofStringUrl(url: String?): UrlData? {
            // For example, ofStringUrl("a") gives UrlData("a", "a").
            return url?.let { UrlData(it, url) }
        }

        fun ofUri(uri: Uri?): UrlData? {
            val urlString = uri?.toString()
            val cacheKey = uri?.toString()
            return if (urlString!= null && cacheKey != null) {
                UrlData(urlString, cacheKey)
            } else {
                null
            }
        }
    }
}

fun UrlData?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty
}

fun UrlData?.isNotNullOrEmpty(): Boolean {
    return this != null && !this.isEmpty
}
