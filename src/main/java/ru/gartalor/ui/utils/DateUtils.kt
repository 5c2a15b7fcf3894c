package ru.gartalor.ui.utils

object DateUtils {

    fun getDayOfMonthSuffix(n: Int): String {
        // 11, 12 and 13 end in 1 to 3 but take "th", whereas 21 gives "st".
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

    fun isDayInPast(dayDate: Long): Boolean = dayDate < getAsDayTimestampFromMillis(System.currentTimeMillis())

}
