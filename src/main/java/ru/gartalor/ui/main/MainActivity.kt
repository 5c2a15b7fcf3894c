/*
 * Shows a list of events for one chosen day, narrowed by an event group picked in a spinner, and
 * lets the user choose another day through a date picker. onCreate wires the views to a
 * MainViewModel: spinner picks go to onGroupClicked and picked days go to chooseDate through
 * onDateSet. Observers of error, groupsExt, dateAndAllActivities and eventsFiltered redraw the
 * error dialog, the spinner, the date label and the list. onResume asks the view model to reload
 * the current date each time the screen comes back. onDateSet and onResume look the view model up
 * again with the same factory, which returns the instance onCreate made for this activity.
 */
package ru.gartalor.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.buildSpannedString
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmetec.commons.common.adapter.setObjects
import com.telmetec.commons.common.adapter.toSingleRendererAdapter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_main.*
import ru.gartalor.R
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.ui.common.BaseActivity
import ru.gartalor.ui.common.BaseSingleFragmentActivity
import ru.gartalor.ui.common.SingleFragmentActivityDelegate
import ru.gartalor.ui.common.toString
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.profile.ProfileFragment
import ru.gartalor.ui.utils.append
import ru.gartalor.ui.utils.isTimestampToday
import ru.gartalor.ui.utils.isTimestampTomorrow
import ru.gartalor.ui.utils.observeNonNull
import ru.gartalor.ui.utils.setVisible

class MainActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * Holds the dialog now on screen, so a new error replaces it instead of stacking on top of it.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Used only for days other than today and tomorrow, in Moscow time like the chosen date. The
     * literal "г" follows the year.
     */
    val dateFormat = SimpleDateFormat("dd MMMM yyyy г").apply { timeZone = TimeZone.getTimeZone("Europe/Moscow") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val viewModel = ViewModelProviders.of(this, vmFactory).get(MainViewModel::class.java)

        observeConnectivity(viewModel)

        // ArrayAdapter puts each GroupExt's toString() into tvEventGroupName, so a row reads like
        // "Name (3)".
        val spinnerAdapter: ArrayAdapter<GroupExt> = ArrayAdapter(this,
                R.layout.list_item_event_group,
                R.id.tvEventGroupName)

        spMainEventGroups.adapter = spinnerAdapter
        spMainEventGroups.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the group goes on to the view model; the counter is used for display only.
                viewModel.onGroupClicked(spinnerAdapter.getItem(position)!!.group)
            }
        }


        viewModel.error.observeNonNull(this) { errorText ->
            errorDialog?.dismiss()
            errorDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.common_error)
                    .setMessage(errorText.toString(this))
                    .setPositiveButton(R.string.common_ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            // Set after show(), this clears the field however the dialog closes, whether by the OK
            // button or by a back press.
            errorDialog?.setOnDismissListener { errorDialog = null }
        }

        viewModel.groupsExt.observeNonNull(this) { groups ->
            spinnerAdapter.clear()
            spinnerAdapter.addAll(groups)
        }

        val eventsAdapter = MainEventsRenderer { event ->
            startActivity(EventDetailsActivity.intent(this, event))
        }.toSingleRendererAdapter()

        rvMainEvents.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMainEvents.adapter = eventsAdapter

        // The pair holds the chosen day as a Calendar and a list of events whose calendarDate
        // values mark days in the picker.
        viewModel.dateAndAllActivities.observeNonNull(this)
        { (date, allEventsIncludingFiltered) ->
            val dateMillis = date.time.time

            tvMainEventsDate.setText(buildSpannedString {
                val secondaryColor = resources.getColor(R.color.textColorSecondary)
                // Only the label takes the secondary text colour; the date after the space keeps
                // the view's own colour.
                append(getString(R.string.common_date_label), ForegroundColorSpan(secondaryColor))
                append(' ')

                // Today and tomorrow show as words upper-cased in the device locale, and any other
                // day falls to dateFormat, e.g. a day two days ahead.
                val dateText = when {
                    dateMillis.isTimestampToday() -> getString(R.string.common_date_today).toUpperCase(Locale.getDefault())
                    dateMillis.isTimestampTomorrow() -> getString(R.string.common_date_tomorrow).toUpperCase(Locale.getDefault())
                    else -> dateFormat.format(date.time)
                }
                append(dateText)
            }, TextView.BufferType.SPANNABLE)

            // The listener is replaced on every emission, so the picker opens on the current day
            // with the latest highlights.
            tvMainEventsDate.setOnClickListener {
                val dpd = DatePickerDialog.newInstance(this,
                        date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH))
                dpd.version = DatePickerDialog.Version.VERSION_2
                // The range is counted from now in Moscow time, not from the chosen day: six
                // months back and fourteen days ahead, e.g. on the 1st the last pickable day is
                // the 15th.
                val minCal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")).apply { add(Calendar.MONTH, -6) }
                dpd.minDate = minCal
                val maxCal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")).apply { add(Calendar.DAY_OF_MONTH, 14) }
                dpd.maxDate = maxCal
                // Days that have events are highlighted in the picker
                val eventDays = allEventsIncludingFiltered.mapNotNull { it.calendarDate }
                dpd.highlightedDays = eventDays.toTypedArray()
                dpd.show(supportFragmentManager, "Datepickerdialog")
            }
        }

        // No code in this activity shows the progress view again, so the first list keeps it
        // hidden. An empty list shows the empty text.
        viewModel.eventsFiltered.observeNonNull(this) { events ->
            vMainProgress.setVisible(false)
            eventsAdapter.setObjects(events)

            tvMainEventsEmpty.setVisible(events.isEmpty())
        }

        // Profile opens in a generic single-fragment host that is given the fragment class, empty
        // arguments and a flag turning fullscreen off.
        ivProfile.setOnClickListener {
            val intent = Intent(this, BaseSingleFragmentActivity::class.java)
            intent.putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_ARGS, Bundle())
            intent.putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_CLASS, ProfileFragment::class.java)
            intent.putExtra(BaseActivity.KEY_BASE_FULLSCREEN, false)
            startActivity(intent)
        }

        tvMainPlaceOfWork.text = authData.placeOfWork
    }

    /**
     * monthOfYear counts from zero like Calendar.MONTH, so it is set as is. Hour and minute keep
     * the current time of day.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"))
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val viewModel = ViewModelProviders.of(this, vmFactory).get(MainViewModel::class.java)
        viewModel.chooseDate(calendar)
    }

    override fun onResume() {
        super.onResume()
        val viewModel = ViewModelProviders.of(this, vmFactory).get(MainViewModel::class.java)
        viewModel.reloadForCurrentDate()
    }
}
