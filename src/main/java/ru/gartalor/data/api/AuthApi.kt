/*
 * Declares the event and excursion endpoints: schedules, details, visit registration by barcode or
 * card, and photo upload and removal. The extension functions below compare a type string with
 * WorkerEvent.TYPE_EXCURSION and call the excursion endpoint on a match, or the event endpoint for
 * any other value. They also build the multipart bodies. Barcode endpoints send both barcode
 * halves twice, once as path segments and again as barcode[0] and barcode[1] query values.
 */
package ru.gartalor.data.api

import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApi {

    @GET("activitys/{from}/{to}")
    suspend fun loadGroups(
        @Path("from") from: String,
        @Path("to") to: String
    ): List<EventGroup>

    @GET("events/{from}/{to}")
    suspend fun loadWorkerActivitiesForDate(
        @Path("from") from: String,
        @Path("to") to: String
    ): List<WorkerEvent>

    /**
     * Takes a ready-made body; the login(login, password) extension builds the multipart form for
     * it.
     */
    @POST("auth")
    suspend fun login(
        @Body requestBody: RequestBody
    ): LoginResponse

    /**
     * Declared as Any, so callers get no typed result from it.
     */
    @GET("logout")
    suspend fun logout(): Any

    @GET("event/{id}")
    suspend fun loadEventDetails(
        @Path("id") id: Long
    ): EventDetails

    @GET("excursion/{id}")
    suspend fun loadExcursionDetails(
        @Path("id") id: Long
    ): EventDetails

    @POST("vizit/event/{id}/{barcode_first}/{barcode_second}")
    suspend fun registerBarcode(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String
    ): GenericResponse

    /**
     * Retrofit repeats a List query once per element, so ["a", "b"] becomes
     * nfc_tech_list=a&nfc_tech_list=b. An empty list adds no parameter.
     */
    @POST("vizit/event/{id}/{card_id}")
    suspend fun registerCard(
        @Path("id") id: Long,
        @Path("card_id") cardId: String,
        @Query("nfc") nfc: String,
        @Query("nfc_id") nfcId: String,
        @Query("nfc_tech_list") nfcTechList: List<String>
    ): GenericResponse

    @POST("vizit_remove/event/{id}/{barcode_first}/{barcode_second}")
    suspend fun unregisterBarcode(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String
    ): GenericResponse

    /**
     * Removal sends only the card id and nfc value, with no nfc_id or tech list.
     */
    @POST("vizit_remove/event/{id}/{card_id}")
    suspend fun unregisterCard(
        @Path("id") id: Long,
        @Path("card_id") cardId: String,
        @Query("nfc") nfc: String
    ): GenericResponse

    @POST("vizit/excursion/{id}/{barcode_first}/{barcode_second}")
    suspend fun registerBarcodeExcursion(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String
    ): GenericResponse

    @POST("vizit/excursion/{id}/{card_id}")
    suspend fun registerCardExcursion(
        @Path("id") id: Long,
        @Path("card_id") cardId: String,
        @Query("nfc") nfc: String,
        @Query("nfc_id") nfcId: String,
        @Query("nfc_tech_list") nfcTechList: List<String>
    ): GenericResponse

    @POST("vizit_remove/excursion/{id}/{barcode_first}/{barcode_second}")
    suspend fun unregisterBarcodeExcursion(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String
    ): GenericResponse

    @POST("vizit_remove/excursion/{id}/{card_id}")
    suspend fun unregisterCardExcursion(
        @Path("id") id: Long,
        @Path("card_id") cardId: String,
        @Query("nfc") nfc: String
    ): GenericResponse

    /**
     * Same path and query layout as registerBarcode, plus a body that carries the photo.
     */
    @POST("card_photos/event/{id}/{barcode_first}/{barcode_second}")
    suspend fun addCardPhoto(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String,
        @Body requestBody: RequestBody
    ): EventPhoto

    @POST("card_photos/excursion/{id}/{barcode_first}/{barcode_second}")
    suspend fun addCardPhotoExcursion(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String,
        @Body requestBody: RequestBody
    ): EventPhoto

    @POST("photos/event/{id}")
    suspend fun addPhoto(
        @Path("id") id: Long,
        @Body requestBody: RequestBody
    ): EventPhoto

    @POST("photos/excursion/{id}")
    suspend fun addPhotoExcursion(
        @Path("id") id: Long,
        @Body requestBody: RequestBody
    ): EventPhoto

    /**
     * Photo removal has one endpoint for both events and excursions, so it has no type-dispatching
     * extension.
     */
    @POST("remove_photo/{photo_id}")
    suspend fun removePhoto(
        @Path("photo_id") photoId: Long
    ): GenericResponse
}

/**
 * The card id fills both the path segment and the nfc query value.
 */
suspend fun AuthApi.registerCard(
    id: Long,
    cardId: String,
    nfcId: String,
    nfcTechList: List<String>,
    type: String
): GenericResponse {
    // Only an exact match with TYPE_EXCURSION selects the excursion endpoint; any other string,
    // including an unknown one, goes to the event endpoint.
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        registerCardExcursion(
            id, cardId, cardId, nfcId, nfcTechList
        )
    } else {
        registerCard(
            id, cardId, cardId, nfcId, nfcTechList
        )
    }
}

/**
 * Barcode ("123", "456") is sent as path segments 123/456 and as barcode[0]=123&barcode[1]=456.
 * photoUri is not sent.
 */
suspend fun AuthApi.registerBarcode(
    id: Long,
    barcode: Barcode,
    type: String
): GenericResponse {
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        registerBarcodeExcursion(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    } else {
        registerBarcode(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    }
}


/**
 * Named apart from the AuthApi member of the same shape, which would otherwise win over it.
 */
suspend fun AuthApi.unregisterCardOfType(
    @Path("id") id: Long,
    @Path("card_id") cardId: String,
    type: String
): GenericResponse {
    // The card id is passed both as the path segment and as the nfc query value, matching how
    // registerCard sends it.
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        unregisterCardExcursion(
            id, cardId, cardId
        )
    } else {
        unregisterCard(
            id, cardId, cardId
        )
    }
}

suspend fun AuthApi.unregisterBarcode(
    id: Long,
    barcode: Barcode,
    type: String
): GenericResponse {
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        unregisterBarcodeExcursion(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    } else {
        unregisterBarcode(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    }
}

/**
 * Both endpoints return EventDetails, so callers get the same type whichever branch runs.
 */
suspend fun AuthApi.loadDetails(
    id: Long,
    type: String
): EventDetails {
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        loadExcursionDetails(id)
    } else {
        loadEventDetails(id)
    }
}

/**
 * Wraps the raw photo in a form part with the fixed filename "photo.jpeg"; its content type is
 * taken from the photo body.
 */
suspend fun AuthApi.addPhoto(
    eventId: Long,
    photo: RequestBody,
    type: String
): EventPhoto {
    val multipart = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .also { multipart ->
            multipart.addPart(
                MultipartBody.Part
                    .createFormData(
                        "event_photos[photos][][file]",
                        "photo.jpeg",
                        photo
                    )
            )
        }

    // build() runs only in the branch that is taken, so a single multipart body is built for each
    // call.
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        addPhotoExcursion(
            id = eventId,
            requestBody = multipart.build()
        )
    } else {
        addPhoto(
            id = eventId,
            requestBody = multipart.build()
        )
    }
}

/**
 * Uses the form field "card_photo[file]" instead of the event photo field and adds the barcode
 * path and query values.
 */
suspend fun AuthApi.addCardPhoto(
    eventId: Long,
    barcode: Barcode,
    photo: RequestBody,
    type: String
): EventPhoto {
    val multipart = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .also { multipart ->
            multipart.addPart(
                MultipartBody.Part
                    .createFormData(
                    "card_photo[file]",
                    "photo.jpeg",
                    photo
                )
            )
        }

    // The excursion and event variants take the same arguments in the same order; only the
    // endpoint path changes.
    return if (type == WorkerEvent.TYPE_EXCURSION) {
        addCardPhotoExcursion(
            eventId,
            barcode.first, barcode.second,
            barcode.first, barcode.second,
            multipart.build()
        )
    } else {
        addCardPhoto(
            eventId,
            barcode.first, barcode.second,
            barcode.first, barcode.second,
            multipart.build()
        )
    }
}

/**
 * The inner call resolves to the member login(RequestBody), not to this extension, because it
 * receives a single RequestBody. The form carries the two fields "login" and "password".
 */
suspend fun AuthApi.login(
    login: String,
    password: String
): LoginResponse {
    return login(
        MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("login", login)
            .addFormDataPart("password", password)
            .build()
    )
}

fun HttpUrl.isAuthUrl(): Boolean {
    val path = encodedPath()
    return path == "/auth" || path == "/logout"
}
