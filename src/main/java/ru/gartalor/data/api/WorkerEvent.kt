/*
 * Holds one event or excursion read from JSON by Moshi, with snake_case keys mapped through @Json.
 * The constructor derives a display title, an icon taken from the activity group and a Moscow-time
 * Calendar parsed from the date text. These derived fields are computed once, so they keep the
 * values the object was constructed with.
 */
package ru.gartalor.data.api

import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

data class WorkerEvent(
        val id: String?,
        val city: City?,
        val name: String?,
        val description: String?,
        @Json(name = "time_work") val timeWork: String?,
        val location: String?,
        val phone: String?,
        val date: String?,
        @Json(name = "group_name") val groupName: String?,
        @Json(name = "worker_fio") val workerFio: String?,
        val activity: EventGroup?,
        val type: String?
) {
    /**
     * Null whenever activity is null.
     */
    val icon: String? = activity?.icon
    val title: String?
    val timeLabel = timeWork
    val calendarDate: Calendar?

    init {
        // Excursions are titled by their city, falling back to the excursion name and then the own name
        var titleName = name
        if (isExcursion) {
            val cityName = city?.name
            val excursionName = city?.excursionName
            when {
                // Blank city names are skipped, e.g. city name "" with excursion name "Tour" gives
                // the title "Tour".
                cityName != null && cityName.isNotBlank() -> titleName = cityName
                excursionName != null && !excursionName.isBlank() -> titleName = excursionName
                titleName == null -> titleName = "-"
            }
        } else if (titleName == null) {
            titleName = "-"
        }
        title = titleName

        // The text must match "dd.MM.yyyy HH:mm" in Moscow time, e.g. "05.03.2021 14:30"; a
        // malformed string makes parse throw from the constructor.
        calendarDate = if (date != null) {
            // If parse yields null, the let returns null and calendarDate stays null.
            Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")).let { instance ->
                dateFormat.parse(date)?.time?.let {
                    instance.time = Date(it)
                    instance
                }
            }
        } else {
            null
        }
    }

    /**
     * A getter without a backing field reads type on each access, so init can use it safely.
     */
    private val isExcursion
        get() = TYPE_EXCURSION == type

    /**
     * Putting the constant first makes a null type give false.
     */
    fun isEvent(): Boolean {
        return TYPE_EVENT == type
    }

    companion object {
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm").apply { timeZone = TimeZone.getTimeZone("Europe/Moscow") }
        const val TYPE_EVENT = "event"
        const val TYPE_EXCURSION = "excursion"
    }
}
