/*
 * Main-screen view model that keeps file-backed caches of worker events and event groups,
 * refreshes them from AuthApi, and turns failures into user-facing error text.
 * reloadForCurrentDate fills allActivities, first from the cache and then from the network. Each
 * date change reloads eventGroups the same way. These sources feed combined LiveData chains: the
 * events of the selected day, the per-group counts with a leading "all" entry, and the events of
 * the selected group. Both cache properties are delegated to nullableJsonList, so they hold file
 * contents read when the view model is built, and every assignment writes to the file.
 */
package ru.gartalor.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.gartalor.R
import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.api.ErrorResponse
import ru.gartalor.data.api.EventGroup
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.file.RawByteFileStorage
import ru.gartalor.ui.common.BaseViewModel
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.utils.combineLatestWith
import ru.gartalor.ui.utils.isSameDay
import ru.gartalor.ui.utils.switchMap
import ru.gartalor.utils.MoshiUtils
import timber.log.Timber

class MainViewModel @Inject constructor(
        private val authApi: AuthApi,
        private val authData: AuthData,
        private val moshi: Moshi,
        private val rawByteFileStorage: RawByteFileStorage
) : BaseViewModel() {
    /**
     * Assigning a list writes it to this file at once, and assigning null deletes the file; the
     * delegate reads the stored value only once, while the view model is being built.
     */
    private var allActivitiesCache: List<WorkerEvent>? by rawByteFileStorage.nullableJsonList<WorkerEvent>("MAIN_ALL_ACTIVITIES_CACHE_PLAIN")
    private var groupsCache: List<EventGroup>? by rawByteFileStorage.nullableJsonList<EventGroup>("MAIN_EVENT_GROUPS_PLAIN")

    val date = MutableLiveData(Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")))
    val error = MutableLiveData<TextResource>()
    private val allActivities = MutableLiveData<List<WorkerEvent>>()
    val dateAndAllActivities: LiveData<Pair<Calendar, List<WorkerEvent>>> = date.combineLatestWith(allActivities) { d, l -> d to l }
    /**
     * Events with a null calendarDate never match any day, so they drop out of every per-day list
     * and count.
     */
    private val activitiesByDate = date.combineLatestWith(allActivities) { selectedDate, activities ->
        activities.filter { e -> e.calendarDate?.isSameDay(selectedDate) == true }
    }
    /**
     * Every new date value starts a new load: a cached list is emitted first and the network
     * result replaces it later. The requested range is today to 14 days ahead in the default time
     * zone, whatever date is selected.
     */
    val eventGroups: LiveData<List<EventGroup>> = date.switchMap {
        liveData {
            try {
                groupsCache?.let {
                    emit(it)
                }
                val calendar = Calendar.getInstance()
                val startDate = formatDateRange(calendar)
                // Calendar.add rolls the month and year over, so day 20 of a 30-day month plus 14
                // gives day 4 of the next month.
                calendar.add(Calendar.DATE, 14)
                val endDate = formatDateRange(calendar)
                val groups = authApi.loadGroups(startDate, endDate)
                groupsCache = groups
                emit(groups)
            } catch (e: Exception) {
                handleBadRequest("event_groups", e, R.string.main_event_groups_load_error)
                Timber.e(e, "Loading event groups")
            }
        }
    }
    /**
     * The synthetic first entry counts every event of the day, while each real group counts only
     * events whose activity id equals its id. An event matching no group is therefore counted only
     * in the first entry.
     */
    val groupsExt: LiveData<List<GroupExt>> = eventGroups.combineLatestWith(activitiesByDate) { groups, activities ->
        listOf(GroupExt(EventGroup(EventGroup.ALL_ID, "Все", null, activities.size), activities.size)) +
                groups.map {
                    val count = activities.count { e -> e.activity?.id == it.id }
                    GroupExt(it, count)
                }
    }

    val selectedGroupId = MutableLiveData(EventGroup.ALL_ID)
    fun onGroupClicked(group: EventGroup) {
        selectedGroupId.value = group.id
    }

    /**
     * An unknown group id yields an empty list, not the full day.
     */
    val eventsFiltered = activitiesByDate.combineLatestWith(selectedGroupId) { activitiesByDate, groupId ->
        if (groupId == EventGroup.ALL_ID) {
            activitiesByDate
        } else {
            activitiesByDate.filter { it.activity?.id == groupId }
        }
    }

    /**
     * The cached list is posted before the request starts, so the screen can show stale data. A
     * failed request posts an empty list, which replaces that cached data. The range is six months
     * back to 14 days ahead in Moscow time.
     */
    private fun loadAllActivities() {
        try {
            allActivitiesCache?.let {
                allActivities.postValue(it)
            }
            val startCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"))
            startCalendar.add(Calendar.MONTH, -6)
            val startDate = formatDateRange(startCalendar)
            val endCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"))
            endCalendar.add(Calendar.DATE, 14)
            val endDate = formatDateRange(endCalendar)
            viewModelScope.launch {
                try {
                    val activities = authApi.loadWorkerActivitiesForDate(startDate, endDate)
                    allActivitiesCache = activities
                    allActivities.postValue(activities)
                } catch (e: Exception) {
                    allActivities.postValue(emptyList())
                    handleBadRequest("main_events", e, R.string.main_events_load_error)
                    Timber.e(e, "Loading main events")
                }
            }
        } catch (e: Exception) {
            allActivities.postValue(emptyList())
            handleBadRequest("main_events", e, R.string.main_events_load_error)
            Timber.e(e, "Loading main events")
        }
    }

    /**
     * Shows the user exactly one message, except for a non-403 HTTP error whose body is missing or
     * parses to null; in that case nothing is posted. Any exception raised while mapping falls
     * back to defaultError.
     */
    private fun handleBadRequest(tag: String, e: Throwable, defaultError: Int) {
        try {
            if (e is HttpException) {

                try {
                    if (e.code() == HttpURLConnection.HTTP_FORBIDDEN) { // Ошибка аутентификации
                        error.postValue(TextResource.string("Необходимо повторно авторизоваться"))
                    } else {
                        // string() consumes the response body, so it can be read only once here.
                        e.response()?.errorBody()?.string()?.let {
                            Timber.e("Received error body: %s %s", tag, it)
                            val jsonErrorResponse = moshi.adapter(ErrorResponse::class.java).fromJson(it)
                            jsonErrorResponse?.let {
                                error.postValue(TextResource.string(it.readableMessage))
                            }
                        }
                    }
                } catch (e1: Exception) {
                    // Reached when the error body is not valid ErrorResponse JSON, so the message
                    // shows the exception class and the HTTP code.
                    error.postValue(TextResource.string("Ошибка при обработке ${e.javaClass.simpleName} код ${e.code()}"))
                }
            } else {
                if (e is UnknownHostException) {
                    error.postValue(TextResource.res(R.string.dns_error))
                } else if (e is SocketException) {
                    error.postValue(TextResource.res(R.string.low_network_quality_error))
                } else if (e is SSLException) {
                    error.postValue(TextResource.res(R.string.server_ssl_error))
                } else if (e is SocketTimeoutException) {
                    error.postValue(TextResource.res(R.string.server_timeout_error))
                } else {
                    error.postValue(TextResource.res(defaultError))
                }
            }
        } catch (e: Exception) {
            error.postValue(TextResource.res(defaultError))
        }
    }

    /**
     * Produces day.month.year with two-digit day and month. Calendar.MONTH is zero-based, so day 5
     * with MONTH 2 gives "05.03." followed by the four-digit year. A null argument throws at the
     * !! check.
     */
    private fun formatDateRange(date: Calendar?) = date!!.get(Calendar.DATE).toString().padStart(2, '0') + "." +
            (date.get(Calendar.MONTH) + 1).toString().padStart(2, '0') + "." +
            date.get(Calendar.YEAR).toString()


    /**
     * postValue lets callers on any thread use this; the value lands later on the main thread and
     * restarts the eventGroups load.
     */
    fun chooseDate(date: Calendar) {
        this.date.postValue(date)
    }

    /**
     * Reloads the whole six-month range; the selected date only filters it locally.
     */
    fun reloadForCurrentDate() {
        loadAllActivities()
    }
}

// Nullable JSON list stored in a file: read once on creation, written back (or cleared) on every change
private inline fun <reified T> RawByteFileStorage.nullableJsonList(fileId: String): ReadWriteProperty<Any?, List<T>?> {
    // A missing file gives null. The bytes are decoded with the default charset, matching the
    // write below, and a parse error is thrown while the delegate is being created.
    val initialValue: List<T>? = getNow(fileId).toNullable()?.let { bytes ->
        MoshiUtils.moshi
                .adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))
                .fromJson(String(bytes, Charset.defaultCharset()))
    }
    return object : ObservableProperty<List<T>?>(initialValue) {
        /**
         * Runs after every assignment, even when the new list equals the old one, so each cache
         * update rewrites the file.
         */
        override fun afterChange(property: KProperty<*>, oldValue: List<T>?, newValue: List<T>?) {
            if (newValue != null) {
                // Serialized through the raw List adapter; the element type is recovered only when
                // the file is read.
                putNow(fileId, MoshiUtils.moshi.adapter(List::class.java).toJson(newValue).toByteArray(Charset.defaultCharset()))
            } else {
                clearNow(fileId)
            }
        }
    }
}
