/*
 * Covers the event details screen and its EventDetails model. The screen tests open it from the
 * main list and check the phone and calendar intents, the fallback to the cached copy when
 * offline, the lock on past events and the type check on excursion paths. openDirectly starts the
 * activity from an intent carrying only the id and type extras, without going through the list.
 * The details helper builds a bare EventDetails holding only the fields a test varies.
 */
package ru.gartalor

import android.content.Intent
import android.provider.CalendarContract
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.gartalor.data.api.EventDetails
import ru.gartalor.ui.event.EventDetailsActivity

class EventDetailsTest : AppTest() {

    @Test
    fun tappedEventShowsItsDetailsAndItsCachedCopyWhenOffline() {
        val main = signIn()
        val details = main.openEvent("Коломна") // excursion 104
        assertEquals("Поездка в Коломну", details.text(R.id.tvEventTitle))
        assertEquals(
            "Место проведения: Сбор у м. «Сокольники»\nВремя проведения: 15:00 - 19:00\nКонтактный телефон: +7 (495) 111-22-33",
            details.text(R.id.tvEventDetails)
        )
        assertEquals(listOf("1. Участник"), details.participants())
        assertEquals(1, details.findViewById<RecyclerView>(R.id.rvEventPhotos).childCount)
        assertTrue(details.visible(R.id.btnEventDetailsAddCard) && details.visible(R.id.vEventPhotoEmpty))
        // An editable event opens with a reminder to add photos; the past event below shows no
        // dialog at all.
        dialog("Не забудьте добавить фото с мероприятия")

        val detailsView = details.findViewById<TextView>(R.id.tvEventDetails)
        (detailsView.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(detailsView)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial URI drops the spaces of the shown number but keeps its plus sign and brackets.
        assertEquals("tel:+7(495)111-22-33", dial.dataString)

        details.findViewById<View>(R.id.ivEventCalendar).performClick()
        val calendar = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("vnd.android.cursor.item/event", calendar.type)
        assertEquals("Поездка в Коломну", calendar.getStringExtra(CalendarContract.Events.TITLE))
        // The expected start is 15:00 today in Moscow time, in epoch milliseconds, which matches
        // the shown 15:00 - 19:00.
        val begin = backend.today().atTime(15, 0).atZone(ZoneId.of("Europe/Moscow")).toInstant().toEpochMilli()
        assertEquals(begin, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        details.findViewById<View>(R.id.ivEventClose).performClick()
        assertTrue(details.isFinishing)

        // Opened again with the server gone: the copy cached by the first open is shown.
        backend.stop()
        val again = main.openEvent("Коломна")
        // The fetch fails and raises the connection dialog, yet the screen is still filled from
        // the cache.
        dialog("Плохое качество связи. Повторите попытку.")
        assertEquals("Поездка в Коломну", again.text(R.id.tvEventTitle))
        assertEquals(listOf("1. Участник"), again.participants())
    }

    @Test
    fun pastEventCanNotBeEdited() {
        signIn()
        // Event 101 is in the past, so it is reached by intent rather than through today's list.
        val details = openDirectly(101, "event")
        assertEquals("Скандинавская ходьба в парке", details.text(R.id.tvEventTitle))
        assertEquals(2, details.participants().size)
        assertFalse(details.visible(R.id.btnEventDetailsAddCard))
        assertFalse(details.visible(R.id.vEventPhotoEmpty))
        val photo = details.findViewById<RecyclerView>(R.id.rvEventPhotos).getChildAt(0)
        assertFalse(photo.findViewById<View>(R.id.ivClaimPhotoDelete).visibility == View.VISIBLE)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun onlyTheTypeExcursionLoadsFromExcursionPaths() {
        signIn()
        // The type is matched case-sensitively: "Excursion" is taken as a plain event, and 104 is
        // not found among events.
        openDirectly(104, "Excursion")
        dialog("Мероприятие не найдено")
        // An event id under the lowercase excursion type fails the other way, with the
        // excursion-not-found message.
        openDirectly(102, "excursion")
        dialog("Экскурсия не найдена")
    }

    @Test
    fun eventsFromTodayOnAreEditable() {
        // Editable means dated today or later in Moscow time. Midnight today qualifies, 23:59
        // yesterday does not, and a missing date never does.
        val today = LocalDate.now(ZoneId.of("Europe/Moscow"))
        // Builds dates as dd.MM.yyyy followed by the time, the form the model is given here.
        val format = { day: LocalDate, time: String -> "%02d.%02d.%d %s".format(day.dayOfMonth, day.monthValue, day.year, time) }
        assertTrue(details(date = format(today, "00:00")).isEditableEvent)
        assertFalse(details(date = format(today.minusDays(1), "23:59")).isEditableEvent)
        assertFalse(details(date = null).isEditableEvent)
    }

    @Test
    fun detailsTextHasALineForEachGivenValueAndATappablePhone() {
        // Only non-null values get a line. The optional second argument adds a specialist line
        // after the place.
        assertEquals(
            "Место проведения: Парк\nСпециалист: Иванова Мария Петровна",
            details(location = "Парк").getDetails(app, "Иванова Мария Петровна").toString()
        )
        val text = details(timeWork = "10:00 - 11:30", phone = "+7 900 12").getDetails(app) as Spanned
        assertEquals("Время проведения: 10:00 - 11:30\nКонтактный телефон: +7 900 12", text.toString())
        // The span covers exactly the phone number, not its label.
        val phone = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("+7 900 12", text.subSequence(text.getSpanStart(phone), text.getSpanEnd(phone)).toString())
        // With no values the text is empty.
        assertEquals("", details().getDetails(app).toString())
    }

    private fun openDirectly(id: Long, type: String): EventDetailsActivity = launch(
        Intent(app, EventDetailsActivity::class.java)
            .putExtra(EventDetailsActivity.KEY_EVENT_ID, id)
            .putExtra(EventDetailsActivity.KEY_TYPE, type)
    )

    /**
     * The positional arguments follow EventDetails' constructor: id, title, time, two empty lists,
     * place, phone, date and two trailing nulls.
     */
    private fun details(date: String? = null, location: String? = null, timeWork: String? = null, phone: String? = null) =
        EventDetails(1, "Событие", timeWork, emptyList(), emptyList(), location, phone, date, null, null)
}
