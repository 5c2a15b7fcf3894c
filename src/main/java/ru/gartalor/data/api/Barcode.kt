/*
 * Holds the two barcode strings that the API sends, plus a Uri.
 */
package ru.gartalor.data.api

import android.net.Uri

data class Barcode(
    val first: String,
    val second: String,
    val photoUri: Uri
)
