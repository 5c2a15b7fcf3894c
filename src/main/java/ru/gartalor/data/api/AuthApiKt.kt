package ru.gartalor.data.api

import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Path

/**
 * Only the exact string excursion selects excursion endpoints. Any other type, including empty or
 * differently cased, goes to event endpoints.
 */
suspend fun AuthApi.registerCard(
    id: Long,
    cardId: String,
    nfcId: String,
    nfcTechList: List<String>,
    type: String
): GenericResponse {
    return if (type == "excursion") {
        // cardId fills both the card_id path segment and the nfc query parameter.
        registerCardExcursion(
            id, cardId, cardId, nfcId, nfcTechList
        )
    } else {
        registerCard(
            id, cardId, cardId, nfcId, nfcTechList
        )
    }
}

suspend fun AuthApi.registerBarcode(
    id: Long,
    barcode: Barcode,
    type: String
): GenericResponse {
    return if (type =="excursion") {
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
    return if (type =="excursion") {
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
    return if (type =="excursion") {
        unregisterBarcodeExcursion(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    } else {
        unregisterBarcode(
            id, barcode.first, barcode.second, barcode.first, barcode.second
        )
    }
}

suspend fun AuthApi.loadDetails(
    id: Long,
    type: String
): EventDetails {
    return if (type == "excursion") {
        loadExcursionDetails(id)
    } else {
        loadEventDetails(id)
    }
}

suspend fun AuthApi.addPhoto(
    eventId: Long,
    photo: RequestBody,
    type: String
): EventPhoto {
    // A single form part. The file name is always photo.jpeg, whatever the body holds, and the
    // field name keeps the [] array notation.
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

    // build() runs inside the chosen branch only, so exactly one body is built per call.
    return if (type == "excursion") {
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

suspend fun AuthApi.addCardPhoto(
    eventId: Long,
    barcode: Barcode,
    photo: RequestBody,
    type: String
): EventPhoto {
    // The card photo goes in field card_photo[file], unlike the event_photos field used by
    // addPhoto.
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

    return if (type == "excursion") {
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

suspend fun AuthApi.login(
    login: String,
    password: String
): LoginResponse {
    // Credentials are sent as multipart form fields, not URL-encoded and not in the query string.
    return login(
        MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("login", login)
            .addFormDataPart("password", password)
            .build()
    )
}

/**
 * Compares the encoded path only, so /auth?x=1 matches while /auth/ or /api/auth do not.
 */
fun HttpUrl.isAuthUrl(): Boolean {
    val path = encodedPath()
    return path == "/auth" || path == "/logout"
}
