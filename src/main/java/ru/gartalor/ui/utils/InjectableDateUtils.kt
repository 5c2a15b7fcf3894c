/*
 * Formats UNIX timestamps given in seconds as a day of month with its suffix, followed by the full
 * month name and year. The injected singleton builds the day part from a Calendar. The companion
 * formatters supply month text in the device's default locale.
 */
package ru.gartalor.ui.utils

import android.content.Context
import com.telmetec.commons.utils.threadLocalLazy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InjectableDateUtils @Inject constructor(
    private val context: Context
) {

    /**
     * Formats a UNIX timestamp (seconds) as the day of month with its suffix,
     * followed by the full month name and the year.
     */
    fun formatSuffixedDateFullMonthYearBySeconds(seconds: Long): CharSequence {
        val calendar = Calendar.getInstance()

        // Seconds are scaled to milliseconds, so 86_400 becomes 86_400_000.
        calendar.timeInMillis = seconds * 1_000

        // Both parts are computed from the same millisecond instant and joined with one space.
        return getDayOfMonthWithSuffix(calendar[Calendar.DAY_OF_MONTH]) + " " + longMonthWithYearFormat.format(
            seconds * 1_000
        )
    }

    private fun getDayOfMonthWithSuffix(dayOfMonth: Int) =
        dayOfMonth.toString() + DateUtils.getDayOfMonthSuffix(dayOfMonth)

    companion object {

        private fun simpleDateFormat(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())

        val shortMonthFormat by threadLocalLazy { simpleDateFormat("MMM") }

        val longMonthFormat by threadLocalLazy { simpleDateFormat("MMMM") }

        val longMonthWithYearFormat by threadLocalLazy { simpleDateFormat("MMMM yyyy") }

    }

}
