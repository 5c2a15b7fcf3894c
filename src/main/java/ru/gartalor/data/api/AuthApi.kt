package ru.gartalor.data.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All paths are relative and resolve against the base URL of the Retrofit that creates this
 * interface.
 */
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

    @POST("auth")
    suspend fun login(
        @Body requestBody: RequestBody
    ): LoginResponse

    /**
     * The response is typed as Any, so no field of it is read through a model.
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

    /**
     * Each barcode half is sent twice, in the path and as barcode[0]/barcode[1] query parameters.
     * The extensions always pass the same values to both.
     */
    @POST("vizit/event/{id}/{barcode_first}/{barcode_second}")
    suspend fun registerBarcode(
        @Path("id") id: Long,
        @Path("barcode_first") barcodeFirst: String,
        @Path("barcode_second") barcodeSecond: String,
        @Query("barcode[0]") barcodeFirstQ: String,
        @Query("barcode[1]") barcodeSecondQ: String
    ): GenericResponse

    /**
     * Because nfc_tech_list is a List, Retrofit repeats the parameter per element, e.g.
     * nfc_tech_list=A&nfc_tech_list=B. An empty list sends none.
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
     * Removal sends only nfc, with no nfc_id or tech list.
     */
    @POST("vizit_remove/event/{id}/{card_id}")
    suspend fun unregisterCard(
        @Path("id") id: Long,
        @Path("card_id") cardId: String,
        @Query("nfc") nfc: String
    ): GenericResponse

    /**
     * Excursion variants match the event ones except for the excursion path segment.
     */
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
     * The body is expected to be the multipart form built by the addCardPhoto extension.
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
     * Takes only the photo id, with no event or excursion segment.
     */
    @POST("remove_photo/{photo_id}")
    suspend fun removePhoto(
        @Path("photo_id") photoId: Long
    ): GenericResponse
}
