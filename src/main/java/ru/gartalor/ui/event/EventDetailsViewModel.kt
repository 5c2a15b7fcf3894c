/*
 * Backs the details screen for one event: it loads the event, edits its registered cards, barcodes
 * and photos on the server, and reports progress and errors through LiveData. init must run first,
 * because it sets type and fills eventDetails, and every action reads both. On init, a cached JSON
 * copy of the details is shown first, then replaced by the server copy, which is written back to
 * the cache. Each card or barcode action calls the API and then reloads the details so observers
 * see the server state. Photos are turned into upload bodies on the RxJava io scheduler before a
 * coroutine sends them, and every failure is routed through handleBadRequest.
 */
package ru.gartalor.ui.event

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.gartalor.R
import ru.gartalor.data.api.AuthApi
import ru.gartalor.data.api.Barcode
import ru.gartalor.data.api.ErrorResponse
import ru.gartalor.data.api.ErrorType
import ru.gartalor.data.api.EventDetails
import ru.gartalor.data.api.EventPerson
import ru.gartalor.data.api.EventPhoto
import ru.gartalor.data.api.UploadRequestBody
import ru.gartalor.data.api.addCardPhoto
import ru.gartalor.data.api.addPhoto
import ru.gartalor.data.api.loadDetails
import ru.gartalor.data.api.registerBarcode
import ru.gartalor.data.api.registerCard
import ru.gartalor.data.api.unregisterBarcode
import ru.gartalor.data.api.unregisterCardOfType
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.file.FileManager
import ru.gartalor.data.local.file.RawByteFileStorage
import ru.gartalor.ui.common.BaseViewModel
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.utils.combineLatestWith
import ru.gartalor.utils.MoshiUtils
import timber.log.Timber

class EventDetailsViewModel @Inject constructor(
    private val authApi: AuthApi,
    private val authData: AuthData,
    private val rawByteFileStorage: RawByteFileStorage,
    private val moshi: Moshi,
    private val fileManager: FileManager
) : BaseViewModel() {

    var tempCameraUri: Uri? = null

    /**
     * Set only by init and passed to every API call, so calling any action before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: String

    /**
     * Read once when the view model is built, so a token that changes in authData later is not
     * seen here.
     */
    val authToken: String = authData.authToken

    val eventDetails = MutableLiveData<EventDetails>()
    /**
     * Through combineLatestWith, true only while both the connection flag and the loaded event's
     * isEditableEvent are true.
     */
    val editable = connected.combineLatestWith(eventDetails) { connected, eventDetails ->
        connected && eventDetails.isEditableEvent
    }

    /**
     * Posted by handleBadRequest when the server answers CARD_ALREADY_REGISTERED, carrying the
     * card the user tried to add.
     */
    val alreadyRegistered = MutableLiveData<EventPerson>()
    val barcodeAlreadyRegistered = MutableLiveData<Barcode>()

    /**
     * Starts as true so the screen shows loading before init's coroutine has posted anything.
     */
    val screenProgress = MutableLiveData<Boolean>(true)
    /**
     * Pairs the visibility flag with the text to show; hiding always pairs false with null.
     */
    val actionProgress = MutableLiveData<Pair<Boolean, TextResource?>>()
    val error = MutableLiveData<TextResource>()
    /**
     * Posted from finally, so it fires after every addCard or addBarcode attempt, whether it
     * succeeded or failed.
     */
    val addCardDone = MutableLiveData<Unit>()

    /**
     * Registers the card, then reloads the details. A missing nfcId is sent as an empty string,
     * and a missing tech list as an empty list. Passing the card to handleBadRequest lets a
     * duplicate registration surface through alreadyRegistered instead of error.
     */
    fun addCard(card: EventPerson) {
        actionProgress.value = true to TextResource.res(R.string.event_details_register_card)
        viewModelScope.launch {
            try {
                // If the details are not loaded yet, this throws a NullPointerException; it is not
                // an HttpException, so the user gets the default register error.
                val id = eventDetails.value!!.id
                authApi.registerCard(id, card.id, card.nfcId ?: "", card.nfcTechList ?: emptyList(), type)
                eventDetails.postValue(authApi.loadDetails(id, type))
            } catch (e: Exception) {
                Timber.e(e, "add card ${card.id}")
                handleBadRequest("add_card", e, R.string.event_details_register_card_error, card)
            } finally {
                addCardDone.postValue(Unit)
                // setValue is allowed here because viewModelScope launches on the main dispatcher.
                actionProgress.value = false to null
            }
        }
    }

    fun addBarcode(barcode: Barcode) {
        actionProgress.value = true to TextResource.res(R.string.event_details_register_card)
        viewModelScope.launch {
            try {
                val id = eventDetails.value!!.id
                authApi.registerBarcode(id, barcode, type)
                // Only subscribes and returns, so the photo upload runs apart from this call and
                // reports its own progress and errors.
                addCardPhoto(barcode) // uploads the photo in the background
                eventDetails.postValue(authApi.loadDetails(id, type))
            } catch (e: Exception) {
                Timber.e(e, "add barcode $barcode")
                handleBadRequest("add_barcode", e, R.string.event_details_register_card_error, barcode = barcode)
            } finally {
                addCardDone.postValue(Unit)
                actionProgress.value = false to null
            }
        }
    }

    /**
     * Unlike adding, removal posts no addCardDone and passes no item, so every server error is
     * shown as text.
     */
    fun removeCard(card: EventPerson) {
        actionProgress.value = true to TextResource.res(R.string.event_details_unregister_card)
        viewModelScope.launch {
            try {
                val id = eventDetails.value!!.id
                authApi.unregisterCardOfType(id, card.id, type)

                eventDetails.postValue(authApi.loadDetails(id, type))
            } catch (e: Exception) {
                Timber.e(e, "remove card")
                handleBadRequest("remove_card", e, R.string.event_details_unregister_card_error)
            } finally {
                actionProgress.value = false to null
            }
        }
    }

    fun removeBarcode(barcode: Barcode) {
        actionProgress.value = true to TextResource.res(R.string.event_details_unregister_card)
        viewModelScope.launch {
            try {
                val id = eventDetails.value!!.id
                authApi.unregisterBarcode(id, barcode, type)

                eventDetails.postValue(authApi.loadDetails(id, type))
            } catch (e: Exception) {
                Timber.e(e, "remove barcode")
                handleBadRequest("remove_barcode", e, R.string.event_details_unregister_card_error)
            } finally {
                actionProgress.value = false to null
            }
        }
    }

    /**
     * Turns a failure into one posted message. A 403 asks the user to sign in again. Another HTTP
     * error whose body parses to CARD_ALREADY_REGISTERED goes to whichever of eventPerson or
     * barcode was given. Any other parsed body shows its readableMessage. If the body cannot be
     * read or parsed, the message names the exception class and code, for example "HttpException
     * код 500". Non-HTTP network exceptions map to fixed resources, and everything else falls back
     * to defaultError.
     */
    private fun handleBadRequest(tag: String, e: Throwable, defaultError: Int, eventPerson: EventPerson? = null, barcode: Barcode? = null) {
        try {
            if (e is HttpException) {
                try {
                    if (e.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                        error.postValue(TextResource.string("Необходимо повторно авторизоваться"))
                        return
                    }

                    // If the body or its parse result is null, nothing is posted at all.
                    val errorResponse = e.response()?.errorBody()?.string()
                    if (errorResponse != null) {
                        Timber.e("Received error body: %s %s", tag, errorResponse)
                        val parsedErrorResponse = moshi.adapter(ErrorResponse::class.java).fromJson(errorResponse)
                        if (parsedErrorResponse != null) {
                            if (parsedErrorResponse.getErrorType() == ErrorType.CARD_ALREADY_REGISTERED) {
                                if (eventPerson != null) alreadyRegistered.postValue(eventPerson)
                                if (barcode != null) barcodeAlreadyRegistered.postValue(barcode)
                            } else {
                                error.postValue(TextResource.string(parsedErrorResponse.readableMessage))
                            }
                        }
                    }
                } catch (parseError: Exception) {
                    error.postValue(TextResource.string("Ошибка при обработке ${e.javaClass.simpleName} код ${e.code()}"))
                }
            } else {
                when (e) {
                    is UnknownHostException -> error.postValue(TextResource.res(R.string.dns_error))
                    is SocketException -> error.postValue(TextResource.res(R.string.low_network_quality_error))
                    is SSLException -> error.postValue(TextResource.res(R.string.server_ssl_error))
                    is SocketTimeoutException -> error.postValue(TextResource.res(R.string.server_timeout_error))
                    else -> error.postValue(TextResource.res(defaultError))
                }
            }
        } catch (mappingError: Exception) {
            // Any failure while building the message itself falls back to the caller's default
            // text.
            error.postValue(TextResource.res(defaultError))
        }
    }

    /**
     * The cache key depends only on eventId, so one cached copy is shared across types.
     */
    fun init(eventId: Long, type: String) {
        this.type = type
        viewModelScope.launch {
            screenProgress.postValue(true)
            try {
                val key = "EVENT_DETAILS_PLAIN_$eventId"
                // The cache holds Moshi JSON in the default charset; event 42 is stored under
                // EVENT_DETAILS_PLAIN_42.
                val oldValue = rawByteFileStorage.getNow(key).toNullable()?.let { String(it, Charset.defaultCharset()) }?.let {
                    MoshiUtils.moshi.adapter(EventDetails::class.java).fromJson(it)
                }

                if (oldValue != null) {
                    eventDetails.postValue(oldValue)
                }

                val loadedDetails = authApi.loadDetails(eventId, type)

                // This is posted before the null check, so observers also receive a null result.
                eventDetails.postValue(loadedDetails)

                if (loadedDetails != null) {
                    rawByteFileStorage.putNow(key, MoshiUtils.moshi.adapter(EventDetails::class.java).toJson(loadedDetails).toByteArray(Charset.defaultCharset()))
                } else {
                    // Clearing on a null result keeps the next init from showing stale details.
                    rawByteFileStorage.clearNow(key)
                }
            } catch (e: Exception) {
                // A failure after the cached copy was posted leaves that cached copy on screen.
                Timber.e(e, "load details")
                handleBadRequest("load_details", e, R.string.event_details_load_event_error)
            } finally {
                screenProgress.postValue(false)
            }
        }
    }

    /**
     * A photo without an id throws here, and the user sees the default remove error.
     */
    fun removePhoto(eventPhoto: EventPhoto) {
        viewModelScope.launch {
            actionProgress.postValue(true to TextResource.res(R.string.event_details_remove_photo_progress))
            try {
                authApi.removePhoto(eventPhoto.id!!)
                eventDetails.postValue(authApi.loadDetails(eventDetails.value!!.id, type))
            } catch (e: Exception) {
                Timber.e(e, "remove photo")
                handleBadRequest("remove_photo", e, R.string.event_details_remove_photo_error)
            } finally {
                actionProgress.postValue(false to null)
            }
        }
    }

    /**
     * Builds an upload body for every uri in parallel and collects them into a list, but only the
     * first body is uploaded. An empty list makes first() throw, which ends in the default add
     * photo error. Unlike the card actions, this adds the returned photo to the current details
     * locally instead of reloading them.
     */
    fun addPhotos(uris: List<Uri>) {
        val disposable = Observable.fromIterable(uris)
            .flatMapSingle { fileManager.preparePhotoBody(it) }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photos ->
                viewModelScope.launch {
                    actionProgress.postValue(true to TextResource.res(R.string.event_details_add_photo_progress))
                    var id = -1L
                    var photo: UploadRequestBody? = null
                    try {
                        id = eventDetails.value!!.id
                        // A body whose toNullable() is null fails on the !! below with a
                        // NullPointerException.
                        photo = photos.first().toNullable()
                        val newPhoto = authApi.addPhoto(id, photo!!, type)

                        eventDetails.postValue(eventDetails.value!!.withNewPhoto(newPhoto))
                    } catch (e: Exception) {
                        Timber.e(e, "add photo $id $type $photo")
                        handleBadRequest("add_photo", e, R.string.event_details_add_photo_error)
                    } finally {
                        actionProgress.postValue(false to null)
                    }
                }
            }, { e ->
                Timber.e(e, "preparing photo: ${eventDetails.value?.id} $type  $uris" )
                // Reached when preparing any body fails, before any progress is shown.
                handleBadRequest("add_photo_2", e, R.string.event_details_add_photo_error)
            })
        // Kept in the base class's disposables alongside the other subscriptions.
        disposable.addTo(disposables)
    }

    /**
     * Prepares the barcode's photoUri on the io scheduler, then uploads it for that barcode in a
     * coroutine with its own progress message.
     */
    private fun addCardPhoto(barcode: Barcode) {
        val disposable = fileManager.preparePhotoBody(barcode.photoUri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photo ->
                viewModelScope.launch {
                    actionProgress.postValue(true to TextResource.res(R.string.event_details_add_photo_progress))
                    val id = eventDetails.value!!.id
                    try {
                        // A missing body fails on the !! and is reported with the default add
                        // photo error.
                        authApi.addCardPhoto(id, barcode, photo.toNullable()!!, type)
                    } catch (e: Exception) {
                        Timber.e(e, "add card photo $id $type $photo")
                        handleBadRequest("add_card_photo", e, R.string.event_details_add_photo_error)
                    } finally {
                        actionProgress.postValue(false to null)
                    }
                }
            }, { e ->
                Timber.e(e, "preparing card photo: ${eventDetails.value?.id} $type  ${barcode.photoUri}" )
                handleBadRequest("add_card_photo_2", e, R.string.event_details_add_photo_error)
            })
        disposable.addTo(disposables)
    }

    fun onEmptyPhotosError() {
        // Posts fixed text rather than a string resource, as onCameraNotFoundError also does.
        error.postValue(TextResource.string("Не удалось получить изображение от камеры."))
    }

    fun onCameraNotFoundError() {
        error.postValue(TextResource.string("Не удалось запустить приложение камеры."))
    }

    companion object {
        val MAX_PHOTOS = 2
    }
}
