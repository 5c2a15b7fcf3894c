package ru.gartalor.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream

/**
 * Photos are downscaled before upload so that neither side exceeds MAX_SIDE pixels.
 */
object ImageHelper {
    private const val MAX_SIDE = 1920
    private const val JPEG_QUALITY = 90

    /**
     * Null when the file can't be decoded as an image, so the caller uploads the original.
     */
    fun loadOptimizedHQ(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }

    fun save(img: Bitmap, path: String) {
        FileOutputStream(path).use { img.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    }
}
