/*
 * Checks the main screen: the event list for the chosen day, the group spinner with its per-group
 * counts, the date label and picker, the cached list shown while the network hangs, and how a
 * reused row clears its icon. The helper extensions read rows as "title | details" strings and
 * spinner entries as their text. They pick a group by its label and drive the date picker's day
 * and OK button the way a user does.
 */
package ru.gartalor

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.ui.main.MainActivity
import ru.gartalor.ui.main.MainEventsRenderer

class MainTest : AppTest() {

    /**
     * Each expected row is the title, a " | " separator, then the details text: time on the first
     * line, place on the second.
     */
    private val walk = "Утренняя ходьба | 09:00 - 10:30\nНабережная Яузы, д. 4"
    private val watercolour = "Акварель для начинающих | 12:00 - 13:30\nул. Стромынка, д. 10, каб. 12"
    private val kolomna = "Коломна | 15:00 - 19:00\nСбор у м. «Сокольники»"

    @Test
    fun todaysEventsAreListedAndFilteredByGroup() {
        val main = signIn()
        waitFor { main.events() == listOf(walk, watercolour, kolomna) }
        // The first entry counts all of the day's events; each other entry counts its own group.
        assertEquals(listOf("Все (3)", "Скандинавская ходьба (1)", "Рисование (1)", "Экскурсии (1)"), main.groups())
        assertFalse(main.visible(R.id.tvMainEventsEmpty))

        main.chooseGroup("Рисование (1)")
        waitFor { main.events() == listOf(watercolour) }

        // A row that showed an event's icon, bound again to an event without one, shows none.
        val list = main.findViewById<RecyclerView>(R.id.rvMainEvents)
        // A new holder is taken from the adapter, outside the list, and bound by hand, so the test
        // controls what it showed before.
        val row = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(0)) as ContainerViewHolder
        val icon = row.itemView.findViewById<ImageView>(R.id.ivEventIcon)
        // Glide first puts a drawable into the icon, so the later bind has an image to clear.
        Glide.with(icon).load(ColorDrawable(Color.RED)).override(8, 8).into(icon)
        waitFor { icon.drawable != null }
        // Rebinding the same holder to an event with no icon is expected to clear the earlier
        // image.
        MainEventsRenderer {}.onBindViewHolder(row, WorkerEvent("9", null, "Без группы", null, null, null, null, null, null, null, null, "event"), 0, true)
        assertNull(icon.drawable)
    }

    @Test
    fun cachedListIsShownBeforeTheNetworkAnswersAndAFailedLoadShowsTheError() {
        val main = signIn()
        waitFor { main.events().size == 3 && main.groups().size == 4 }

        // The backend is gone; its port now takes calls and never answers them.
        val port = backend.port()
        backend.stop()
        // reuseAddress lets the socket take the port just released. The socket is bound but never
        // accepts, so requests wait instead of failing.
        val silent = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", port)) }
        val again = launch<MainActivity>(Intent(app, MainActivity::class.java))
        // The list cached at sign-in fills the screen while the request is still waiting.
        waitFor { again.events() == listOf(walk, watercolour, kolomna) }
        assertEquals("Все (3)", again.groups().first())

        // Closing the socket ends the waiting request with an error, which the dialog below
        // reports.
        silent.close()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(dialog.isShowing)
        assertEquals("Плохое качество связи. Повторите попытку.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun chosenDateMovesTheListAndTheLabel() {
        val today = backend.today()
        val main = signIn()
        waitFor { main.events().size == 3 }
        assertEquals("Дата: СЕГОДНЯ", main.text(R.id.tvMainEventsDate))

        val picker = main.openDatePicker()
        // Exactly yesterday, today, tomorrow and today plus 3 are expected to be highlighted,
        // compared as Moscow dates.
        assertEquals(setOf(-1L, 0L, 1L, 3L).map { today.plusDays(it) }.toSet(), picker.highlightedDays.map { it.day() }.toSet())
        picker.choose(today.plusDays(1))
        // Today and tomorrow get word labels; other days show the full date, as checked below.
        waitFor { main.text(R.id.tvMainEventsDate) == "Дата: ЗАВТРА" }
        waitFor { main.events() == listOf("Натюрморт маслом | 11:00 - 12:30\nул. Стромынка, д. 10, каб. 12") }

        // A day without events
        main.openDatePicker().choose(today.plusDays(2))
        // The label pattern follows the default locale: day, month name, year and a trailing 'г'.
        val label = DateTimeFormatter.ofPattern("dd MMMM yyyy 'г'", Locale.getDefault()).format(today.plusDays(2))
        waitFor { main.text(R.id.tvMainEventsDate) == "Дата: $label" }
        waitFor { main.visible(R.id.tvMainEventsEmpty) }
        assertEquals(emptyList<String>(), main.events())
    }

    @Test
    fun groupFilterHoldsAcrossDaysAndCountsFollowTheDay() {
        val today = backend.today()
        val main = signIn()
        waitFor { main.groups().size == 4 }
        main.chooseGroup("Рисование (1)")

        main.openDatePicker().choose(today.plusDays(1))
        // The chosen group stays selected across the day change, while every count is recomputed
        // for the new day: one drawing event, none in the other groups.
        waitFor { main.groups() == listOf("Все (1)", "Скандинавская ходьба (0)", "Рисование (1)", "Экскурсии (0)") }
        waitFor { main.events() == listOf("Натюрморт маслом | 11:00 - 12:30\nул. Стромынка, д. 10, каб. 12") }

        main.openDatePicker().choose(today.plusDays(3))
        // This day has only an excursion, so the drawing filter shows an empty list while "all"
        // counts one.
        waitFor { main.groups().first() == "Все (1)" && main.visible(R.id.tvMainEventsEmpty) }
        assertEquals(emptyList<String>(), main.events())

        main.chooseGroup("Все (1)")
        // Going back to all shows the day's single event.
        waitFor { main.events() == listOf("Сергиев Посад | 08:30 - 18:00\nСбор у м. «ВДНХ»") }
        assertFalse(main.visible(R.id.tvMainEventsEmpty))
    }

    private fun MainActivity.events() = rows(R.id.rvMainEvents).map {
        it.findViewById<TextView>(R.id.tvEventTitle).text.toString() + " | " + it.findViewById<TextView>(R.id.tvEventDetails).text
    }

    private fun MainActivity.groups(): List<String> {
        val adapter = findViewById<Spinner>(R.id.spMainEventGroups).adapter
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    private fun MainActivity.chooseGroup(name: String) =
        findViewById<Spinner>(R.id.spMainEventGroups).setSelection(groups().indexOf(name))

    private fun MainActivity.openDatePicker(): DatePickerDialog {
        findViewById<View>(R.id.tvMainEventsDate).performClick()
        // Returns the picker only once its dialog is showing, found by the library's fragment tag.
        return waitFor {
            (supportFragmentManager.findFragmentByTag("Datepickerdialog") as? DatePickerDialog)?.takeIf { it.dialog?.isShowing == true }
        }
    }

    /** Taps the day, then OK, as the user does. */
    private fun DatePickerDialog.choose(day: LocalDate) {
        // The picker counts months from zero, so monthValue is reduced by one.
        onDayOfMonthSelected(day.year, day.monthValue - 1, day.dayOfMonth)
        dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
    }

    /**
     * Highlighted days come as Calendar values; converting them in Moscow time keeps each on the
     * date being compared.
     */
    private fun Calendar.day(): LocalDate = toInstant().atZone(ZoneId.of("Europe/Moscow")).toLocalDate()
}
