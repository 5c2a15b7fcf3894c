/*
 * Date helpers: English day-of-month suffixes, checks of whether a timestamp falls yesterday,
 * today, tomorrow or in the current year, and conversion of timestamps to local midnight through
 * Calendar in the default time zone.
 */
package ru.gartalor.ui.utils

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    fun getDayOfMonthSuffix(n: Int): String {
        // Example: 11, 12 and 13 take th, while 21 gives st, 22 nd and 23 rd from the last digit.
        if (n >= 11 && n <= 13) {
            return "th"
        }
        return when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * A timestamp counts as past only if it is before the start of the current local day, so
     * earlier times today are not past.
     */
    fun isDayInPast(dayDate: Long): Boolean = dayDate < System.currentTimeMillis().asDayTimestampFromMillis

}

/**
 * Adding one day and checking for the same day as now tells whether the timestamp was on the
 * previous calendar day.
 */
fun Long.isTimestampYesterday(): Boolean =
    org.apache.commons.lang3.time.DateUtils.isSameDay(
        Date(this + TimeUnit.DAYS.toMillis(1L)),
        Date()
    )

fun Long.isTimestampToday(): Boolean =
    org.apache.commons.lang3.time.DateUtils.isSameDay(
        Date(this), Date()
    )

fun Long.isTimestampTomorrow(): Boolean =
    org.apache.commons.lang3.time.DateUtils.isSameDay(
        Date(this - TimeUnit.DAYS.toMillis(1L)),
        Date()
    )

/**
 * Compares the deprecated Date.year fields of now and of the timestamp in the default time zone.
 */
fun Long.isTimestampThisYear(): Boolean =
    Date().year == Date(this).year

fun Calendar.isSameDay(another: Calendar) =
    this[Calendar.YEAR] == another[Calendar.YEAR] &&
            this[Calendar.MONTH] == another[Calendar.MONTH] &&
            this[Calendar.DAY_OF_MONTH] == another[Calendar.DAY_OF_MONTH]


/**
 * The receiver is in seconds but the result is in milliseconds at local midnight.
 */
val Long.asDayTimestampFromSeconds: Long
    get() {
        val date = Date(TimeUnit.SECONDS.toMillis(this))

        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

val Long.asDayTimestampFromMillis: Long
    get() {
        val date = Date(this)

        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

fun formatTimestampSecToUnixDouble(timestampSec: Double): String =
    String.format(Locale.US, "%.4f", timestampSec)

fun Date.getStartOfDay(): Long =
    Calendar.getInstance().apply {
        time = org.apache.commons.lang3.time.DateUtils.toCalendar(this@getStartOfDay).time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time.time

fun Date.getEndOfDay(): Long {
    val calendar = Calendar.getInstance().apply {
        time = org.apache.commons.lang3.time.DateUtils.toCalendar(this@getEndOfDay).time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // End of day is the next local midnight, an exclusive bound.
        add(Calendar.DATE, 1)
    }
    return calendar.time.time
}
