/*
 * Builds implicit intents for sharing a file and for opening the dialer; the caller starts the
 * returned Intent.
 */
package ru.gartalor.ui.utils

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

class IntentUtil {
    companion object {

        fun shareDoc(
            fileName: String,
            providerUri: Uri
        ): Intent {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(fileName)) ?: "*/*"
            return Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, providerUri)
                .setType(type)
        }

        private fun getFileExtension(name: String): String {
            val dotInd = name.lastIndexOf(".")
            // Only the text after the last dot counts, so "a.tar.gz" gives "gz".
            return if (dotInd == -1) "" else name.substring(dotInd + 1)
        }

        fun callPhone(phone: String): Intent {
            // All whitespace is stripped first, so "12 34" becomes "tel:1234".
            return Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone.replace(Regex("\\s"), ""))
            )
        }
    }
}
