/*
 * Scans a Code 128 barcode with the camera and returns its text and a photo of the card to the
 * calling activity. The preview is set up at once if camera permission is already granted;
 * otherwise it waits for the permission callback to report a grant. Decoding is one-shot, so
 * barcodeResult either re-arms the scanner after a rejected read or finishes with RESULT_OK and
 * both extras. Closing or cancelling finishes with RESULT_CANCELED.
 */
package ru.gartalor.ui.scan.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.Size
import com.journeyapps.barcodescanner.camera.CameraSettings
import com.telmetec.commons.utils.IdGenerator
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_scan_barcode.*
import ru.gartalor.R
import ru.gartalor.data.local.file.FileManager
import ru.gartalor.ui.common.BaseActivity
import ru.gartalor.ui.utils.dp2px
import timber.log.Timber

class ScanBarcodeActivity : BaseActivity(), BarcodeCallback {

    companion object {
        val REQUEST_PERMISSION_CAMERA = IdGenerator.generateIntId()

        /**
         * Keys the caller reads from the result intent: the scanned text and the Uri of the saved
         * card photo.
         */
        val KEY_BARCODE_TEXT = "KEY_BARCODE_TEXT"
        val KEY_CARD_PHOTO_URI = "KEY_CARD_PHOTO_URI"
    }

    @Inject
    lateinit var fileManager: FileManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan_barcode)

        // If the user denies this request, setupCameraPreview is never called, so no decoding
        // starts on this screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
        } else {
            setupCameraPreview()
        }

        ivClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
    }

    override fun barcodeResult(result: BarcodeResult?) {
        Timber.d("Barcode result $result")

        result?.let { barcodeResult ->
            val trimmedBarcodeText = barcodeResult.text.replace("\\s".toRegex(), "")

            // Any remaining non-digit rejects the read. OK re-arms one more decode, because the
            // previous decodeSingle has already fired, and Cancel ends the screen with
            // RESULT_CANCELED.
            if ("\\D".toRegex().containsMatchIn(trimmedBarcodeText)) {
                AlertDialog.Builder(this)
                    .setMessage("Ошибка при сканировании штрих-кода: ${result.text}\nПожалуйста, отсканируйте карту еще раз.")
                    .setPositiveButton(R.string.common_ok) { dialog, _ ->
                        dialog.dismiss()
                        barcodeView.decodeSingle(this)
                    }
                    .setNegativeButton(R.string.common_cancel) { dialog, _ ->
                        dialog.dismiss()
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    .show()
            } else {
                val intent = Intent()

                // PNG is lossless, so the quality value of 100 is ignored. The bytes go to a
                // temporary file prefixed card_photo_, and that file's Uri is returned.
                val stream = ByteArrayOutputStream()
                result.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val bytes = stream.toByteArray()

                val cardPhotoFileDescriptor = fileManager.saveBytesToTempFile(bytes, "card_photo_")
                // The caller receives the raw scan text, not the whitespace-stripped copy used for
                // validation.
                intent.putExtra(KEY_BARCODE_TEXT, result.text)
                intent.putExtra(KEY_CARD_PHOTO_URI, cardPhotoFileDescriptor.uri)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setupCameraPreview() {
        // The framing rectangle is the screen width minus 32dp wide and 30% of the screen height
        // tall, for example 576px on a display 1920px high.
        barcodeView.framingRectSize = Size(
            resources.displayMetrics.widthPixels - 32.dp2px,
            (resources.displayMetrics.heightPixels * 0.3f).toInt()
        )
        barcodeView.cameraSettings = CameraSettings()
        // Only CODE_128 is decoded, so barcodes in other formats produce no result.
        barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.CODE_128))
        viewFinderView.setCameraPreview(barcodeView)
        barcodeView.decodeSingle(this)
    }

    override fun onPause() {
        // pauseAndWait blocks until the camera view has paused, and only then does the activity
        // itself pause.
        barcodeView.pauseAndWait()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An interrupted permission request delivers empty arrays
        if (requestCode == REQUEST_PERMISSION_CAMERA
            && permissions.isNotEmpty() && grantResults.isNotEmpty()
            && permissions[0] == Manifest.permission.CAMERA
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupCameraPreview()
        }
    }
}
