/*
 * Pairs a local file descriptor with image dimensions and optional thumbnail bytes.
 */
package ru.gartalor.data.local.file

import android.util.Base64

data class LocalImageDescriptor(
    val fileDescriptor: LocalFileDescriptor,
    val width: Int,
    val height: Int,
    val thumb: ByteArray?
) {
    val thumbBase64: String?
        get() {
            return thumb?.let {
                // NO_WRAP keeps the encoded thumbnail on one line.
                Base64.encodeToString(it, Base64.NO_WRAP)
            }
        }
}
