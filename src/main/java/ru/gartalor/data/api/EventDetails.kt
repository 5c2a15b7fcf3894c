/*
 * Holds one event read from JSON by Moshi and derives display data from it. The date string is
 * parsed once, at construction, into timeMillis. isEditableEvent compares that value with the
 * start of the current Moscow day. withNewPhoto returns a copy, and getDetails builds the styled
 * text block.
 */
package ru.gartalor.data.api

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.text.buildSpannedString
import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import ru.gartalor.ui.utils.CompositeSpan
import ru.gartalor.ui.utils.IntentUtil
import ru.gartalor.ui.utils.KotlinClickableSpan
import ru.gartalor.ui.utils.appendComposite
import ru.gartalor.ui.utils.appendWithSpan

data class EventDetails(
        val id: Long,
        val name: String?,
        @Json(name = "time_work")
        val timeWork: String?,
        val persons: List<EventPerson>,
        val photos: List<EventPhoto>,
        val location: String?,
        val phone: String?,
        val date: String?,
        val activity: EventGroup?,
        val city: City?
) {
    companion object {
        /**
         * Parses strings like "dd.MM.yyyy HH:mm" in Moscow time; a malformed date throws rather
         * than yielding null.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm").apply { timeZone = TimeZone.getTimeZone("Europe/Moscow") }
    }

    val icon = activity?.icon
    /**
     * Falls back in order. If name is null and the city has no name but an excursionName of
     * "Tour", the title is "Tour". If all three are null, it is "-".
     */
    val title = name ?: city?.name ?: city?.excursionName ?: "-"
    /**
     * Epoch milliseconds of the parsed date, or null when date is absent.
     */
    val timeMillis = date?.let { dateFormat.parse(it) }?.time

    /**
     * Events dated from the start of today (Moscow time) onward are editable.
     */
    val isEditableEvent: Boolean get() {
        // Takes the current instant in Moscow time and zeroes the fields below the day, giving
        // midnight.
        val startOfToday = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Elvis binds tighter than >=, so this compares (timeMillis ?: 0) with midnight. A missing
        // date counts as 0 and is never editable.
        return timeMillis ?: 0L >= startOfToday.timeInMillis
    }

    /**
     * Copies the photo list before appending, so the original instance's list is untouched.
     */
    fun withNewPhoto(eventPhoto: EventPhoto) =
            EventDetails(
                    id, name, timeWork, persons, photos.toMutableList().apply { add(eventPhoto) }, location, phone, date, activity, city
            )

    /**
     * Appends a label, a black value and a newline for each present field. The phone number is
     * also clickable and starts the activity from IntentUtil.callPhone. trim drops the trailing
     * newline left when no specialist follows.
     */
    fun getDetails(context: Context, workerFio: String? = null) = buildSpannedString {
        location?.let {
            append("Место проведения: ").appendWithSpan(it, ForegroundColorSpan(Color.BLACK), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("\n")
        }

        timeWork?.let {
            append("Время проведения: ").appendWithSpan(it, ForegroundColorSpan(Color.BLACK), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("\n")
        }

        phone?.let { phone ->
            append("Контактный телефон: ").appendComposite(
                    CompositeSpan(
                            phone,
                            ForegroundColorSpan(Color.BLACK),
                            KotlinClickableSpan { context.startActivity(IntentUtil.callPhone(phone)) }
                    )
            ).append("\n")
        }

        // Appended last, with no newline after it.
        workerFio?.let { fio ->
            append("Специалист: ").appendWithSpan(fio, ForegroundColorSpan(Color.BLACK), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }.trim()
}
