/*
 * Drives the barcode path from an event's details screen on a device without NFC. The add-card
 * button opens the scanner, and a fed zxing result either finishes it with the text and a card
 * photo or shows an error. The result is then handed back to the details screen, which registers
 * or rejects the participant, or on an excursion offers to remove them.
 */
package ru.gartalor

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.ImageFormat
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.SourceData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity

class BarcodeRegistrationTest : AppTest() {

    @Test
    fun scannedBarcodeIsRegisteredWithThePhotoOfTheCard() {
        val details = signIn().openEvent("Акварель для начинающих") // event 103, no NFC on this device
        val scanner = startScanner(details)
        scanner.barcodeResult(barcode("4500 777888"))
        assertTrue(scanner.isFinishing)
        val result = shadowOf(scanner).resultIntent
        assertEquals("4500 777888", result.getStringExtra(ScanBarcodeActivity.KEY_BARCODE_TEXT))
        // The photo travels as a file Uri and must point to a non-empty file.
        assertTrue(File(result.getParcelableExtra<Uri>(ScanBarcodeActivity.KEY_CARD_PHOTO_URI)!!.path!!).length() > 0)

        returnScan(details, scanner)
        waitFor { details.participants() == listOf("1. Участник", "2. Участник") }
        assertEquals("4500 777888", details.shownDetails.persons.last().id)
        // Polled rather than asserted, as the photo need not be stored yet when the participant
        // appears.
        waitFor { cardPhotosStored() == 1 }
    }

    @Test
    fun misreadAndOnePartBarcodesAreNotRegistered() {
        val details = signIn().openEvent("Акварель для начинающих")
        val scanner = startScanner(details)
        // A letter O in place of a zero is caught by the scanner itself: it shows a dialog, and
        // after OK it keeps scanning.
        scanner.barcodeResult(barcode("45O0 123456"))
        dialog("Ошибка при сканировании штрих-кода: 45O0 123456\nПожалуйста, отсканируйте карту еще раз.")
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(scanner.isFinishing) // scanning again

        // Without the space, the scanner still accepts the text; the details screen is what
        // rejects it, and it adds no participant.
        scanner.barcodeResult(barcode("4500123456"))
        returnScan(details, scanner)
        dialog("Считан некорректный штрих-код: 4500123456")
        assertEquals(listOf("1. Участник"), details.participants())
    }

    @Test
    fun repeatedBarcodeOnAnExcursionIsRemovedOnConfirmation() {
        val details = signIn().openEvent("Коломна") // excursion 104, barcode 4500 654321 registered
        val scanner = startScanner(details)
        scanner.barcodeResult(barcode("4500 654321"))
        returnScan(details, scanner)
        dialog("Штрих-код отсканирован повторно. Удалить участника?").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { details.shownDetails.persons.isEmpty() }
        assertEquals(emptyList<String>(), details.participants())
    }

    /** Add card on a device without NFC opens the scanner, which gets the camera. */
    private fun startScanner(details: EventDetailsActivity): ScanBarcodeActivity {
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // peek leaves the request queued, so returnScan can still take it with
        // nextStartedActivityForResult.
        return launch(shadowOf(details).peekNextStartedActivityForResult().intent)
    }

    /** The scanner's result goes back to the details screen, as Android returns it. */
    private fun returnScan(details: EventDetailsActivity, scanner: ScanBarcodeActivity) {
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // The request's own intent is passed back so that the details screen gets the result under
        // the request code it used.
        shadowOf(details).receiveResult(
            shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent
        )
    }

    /** A CODE_128 read as zxing reports it, with a small grey camera frame. */
    private fun barcode(text: String): BarcodeResult {
        val width = 16
        val height = 8
        // NV21 needs width*height luma bytes plus half as many chroma bytes: 16*8 = 128, plus 64,
        // gives 192.
        val frame = SourceData(ByteArray(width * height * 3 / 2) { 100 }, width, height, ImageFormat.NV21, 0)
        frame.cropRect = Rect(0, 0, width, height)
        return BarcodeResult(Result(text, null, null, BarcodeFormat.CODE_128), frame)
    }

    /** The stand-in keeps card photos to itself (no endpoint lists them), so the test looks in. */
    private fun cardPhotosStored(): Int {
        val store = backend.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        return (store.javaClass.getDeclaredField("cardPhotos").apply { isAccessible = true }.get(store) as Map<*, *>).size
    }
}
