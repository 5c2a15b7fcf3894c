/*
 * Checks two API models against fixed inputs: the title and calendar day that a WorkerEvent
 * derives from its type, name, city and date string, and the message text and error type that an
 * ErrorResponse gives once Moshi has read it from JSON.
 */
package ru.gartalor

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.gartalor.data.api.City
import ru.gartalor.data.api.ErrorResponse
import ru.gartalor.data.api.ErrorType
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.utils.MoshiUtils

class ApiModelsTest : AppTest() {

    @Test
    fun eventTitlesAndDays() {
        // For an excursion, the expected title falls back in this order: the city's first name
        // field, then its second field when the first is blank, then the event's name, then "-".
        val kolomna = City(1, "Коломна", "Коломенский кремль")
        assertEquals("Коломна", event("excursion", "Поездка", kolomna).title)
        assertEquals("Коломенский кремль", event("excursion", "Поездка", City(1, " ", "Коломенский кремль")).title)
        assertEquals("Поездка", event("excursion", "Поездка", null).title)
        assertEquals("-", event("excursion", null, City(1, null, null)).title)
        // Any other type uses the event's name alone, even when a city is given.
        assertEquals("Утренняя ходьба", event("event", "Утренняя ходьба", kolomna).title)
        assertEquals("-", event("event", null, null).title)

        val day = event("event", "x", null, "31.12.2026 23:30").calendarDate!!
        assertEquals(listOf(2026, Calendar.DECEMBER, 31, 23, 30),
            listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { day[it] })
        assertNull(event("event", "x", null, null).calendarDate)
    }

    @Test
    fun errorResponseMessagesAndTypes() {
        val both = parse("""{"messages":["Введите логин","Введите пароль"],"error_type":null}""")
        // Each message is expected to be preceded by a newline, so the text starts with one; null
        // messages give an empty string.
        assertEquals("\nВведите логин\nВведите пароль", both.readableMessage)
        assertNull(both.getErrorType())

        val repeated = parse("""{"messages":null,"error_type":"already_registered"}""")
        assertEquals("", repeated.readableMessage)
        // Both spellings of the type map to one enum value; an unknown or null type gives null.
        assertEquals(ErrorType.CARD_ALREADY_REGISTERED, repeated.getErrorType())
        assertEquals(ErrorType.CARD_ALREADY_REGISTERED,
            parse("""{"messages":[],"error_type":"ApiSocialCardAlreadyRegisteredException"}""").getErrorType())
        assertNull(parse("""{"messages":["Не найдено"],"error_type":"not_found"}""").getErrorType())
    }

    private fun parse(json: String) = MoshiUtils.moshi.adapter(ErrorResponse::class.java).fromJson(json)!!

    private fun event(type: String, name: String?, city: City?, date: String? = null) =
        WorkerEvent("1", city, name, null, null, null, null, date, null, null, null, type)
}
