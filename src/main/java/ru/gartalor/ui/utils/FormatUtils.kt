/*
 * Formats millisecond timestamps as locale-aware date or time strings and durations as clock text;
 * the extension appends text with a span over only the new part.
 */
package ru.gartalor.ui.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

object FormatUtils {

    fun formatDate(context: Context, date: Long): String =
        DateFormat.getDateFormat(context).format(Date(date))

    fun formatTime(context: Context, date: Long): String =
        DateFormat.getTimeFormat(context).format(Date(date))

    fun formatDurationMs(
        durationMs: Long,
        showSecFraction: Boolean = false
    ): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        // At one hour or more the h:mm:ss form wins even if showSecFraction is set, e.g. 3,725,000
        // ms gives 3725 s, so 1:02:05.
        return if (totalSeconds >= 3600) {
            String.format(
                "%d:%02d:%02d",
                totalSeconds / 3600,
                (totalSeconds % 3600) / 60,
                totalSeconds % 60
            )
        } else if (showSecFraction) {
            // The fraction is hundredths: 65,432 ms gives 65 s and 432 / 10 = 43, so 01:05,43.
            String.format(
                "%02d:%02d,%02d",
                totalSeconds / 60,
                (totalSeconds % 60),
                durationMs % 1000 / 10
            )
        } else {
            String.format("%02d:%02d", totalSeconds / 60, (totalSeconds % 60))
        }
    }
}

fun SpannableStringBuilder.appendWithSpan(text: CharSequence?, what: Any?, flags: Int): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(what, start, length, flags)
    return this
}
