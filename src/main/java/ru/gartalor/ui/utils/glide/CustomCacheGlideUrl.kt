package ru.gartalor.ui.utils.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide caches the image under cacheKey instead of the url.
 */
class CustomCacheGlideUrl(url: String, private val cacheKey: String) : GlideUrl(url) {
    override fun getCacheKey() = cacheKey
}
