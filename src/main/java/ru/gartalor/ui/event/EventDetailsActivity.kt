/*
 * Hosts EventDetailsFragment and adds a card to the shared EventDetailsViewModel, either from an
 * NFC tag or from a barcode scan. startScan turns on NFC reader mode and starts a 10-second timer;
 * a tag read first cancels the timer and goes to parseId, and a timeout switches to
 * ScanBarcodeActivity. parseId turns the tag id into a decimal string and passes it to the view
 * model. onActivityResult turns the scanned text and photo into a Barcode. Reader mode is turned
 * off on pause, on fallback to barcode scanning, and one second after the view model reports
 * addCardDone.
 */
package ru.gartalor.ui.event

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.telmetec.commons.utils.IdGenerator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import ru.gartalor.R
import ru.gartalor.data.api.Barcode
import ru.gartalor.data.api.EventPerson
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.ui.common.BaseSingleFragmentActivity
import ru.gartalor.ui.common.OnCreatedViewModelFactoryWrapper
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity
import ru.gartalor.ui.utils.VibrationUtils
import ru.gartalor.ui.utils.observeNonNull
import timber.log.Timber

class EventDetailsActivity : BaseSingleFragmentActivity() {

    /**
     * Stays null on devices without NFC hardware, and startScan then goes straight to barcode
     * scanning.
     */
    var nfcAdapter: NfcAdapter? = null
    var nfcScanDialog: AlertDialog? = null
    /**
     * Holds the pending 10-second fallback timer, and is set to null once a tag has been read.
     */
    var scanTimeoutDisposable: Disposable? = null
    lateinit var handler: Handler

    companion object {

        val REQUEST_CODE_SCAN_BARCODE = IdGenerator.generateIntId()
        const val KEY_EVENT_ID = "KEY_EVENT_ID"
        const val KEY_TYPE = "KEY_TYPE"

        /**
         * A null event id is put as a null Serializable, so getLongExtra in onCreate returns 0 for
         * it.
         */
        fun intent(caller: Activity, workerEvent: WorkerEvent): Intent =
            Intent(caller, EventDetailsActivity::class.java)
                .putExtra(KEY_EVENT_ID, workerEvent.id?.toLong() as Serializable?)
                .putExtra(KEY_TYPE, workerEvent.type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipping this on recreation keeps the fragment restored by the system from being added a
        // second time.
        if (savedInstanceState == null) {
            fragmentDelegate.launchFragment(EventDetailsFragment::class.java, Bundle.EMPTY, false)
        }
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        }
        // The view model's init gets the event id and type from the intent, or 0 and an empty
        // string when they are missing.
        val factory = OnCreatedViewModelFactoryWrapper(vmFactory, EventDetailsViewModel::class.java) {
            it.init(
                intent?.getLongExtra(KEY_EVENT_ID, 0L) ?: 0L,
                intent?.getStringExtra(KEY_TYPE) ?: ""
            )
        }
        ViewModelProviders.of(this, factory)[EventDetailsViewModel::class.java].let { viewModel ->
            observeConnectivity(viewModel)
            handler = Handler()
            viewModel.addCardDone.observeNonNull(this) {
                // disable reader mode after 1 sec
                try {
                    // Scheduling errors and errors inside the delayed runnable are each caught and
                    // only logged, so a failure here never reaches the observer.
                    handler.postDelayed({
                        try {
                            nfcAdapter?.disableReaderMode(this)
                        } catch (e: Exception) {
                            Timber.e(e, "disable reader mode runnable")
                        }
                    }, 1000)
                } catch (e: Exception) {
                    Timber.e(e, "disable reader mode schedule")
                }
            }
        }
    }

    private fun showGenericError(message: String, onPositive: (() -> Unit)? = null) {
        AlertDialog.Builder(this)
            .setTitle(R.string.common_error)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ ->
                onPositive?.invoke()
                dialog.dismiss()
            }
            .show()
    }

    private fun showGenericInfo(message: String, onPositive: (() -> Unit)? = null) {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ ->
                onPositive?.invoke()
                dialog.dismiss()
            }
            .show()
    }

    fun startScan() {
        // Handler.post and postDelayed queue messages with what 0, so this also drops the delayed
        // reader-mode shutdown left from an earlier card.
        handler.removeMessages(0)
        // if device doesn't support NFC - perform barcode scanning
        if (nfcAdapter == null) {
            startBarcodeScan()
        } else {
            // If no tag is read within 10 seconds, barcode scanning takes over. A timer of an
            // earlier scan is dropped.
            scanTimeoutDisposable?.dispose()
            scanTimeoutDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // timed out -> start barcode scan
                        startBarcodeScan()
                    }, {
                        showGenericError("Ошибка при ожидании карты. Повторите еще раз.")
                        Timber.e(it, "Scan timeout error")
                    }
                )
            val adapter = nfcAdapter
            if (adapter != null && adapter.isEnabled) {
                // Reader mode is enabled for NFC-A, B, F and V tags and skips the NDEF check. The
                // callback cancels the fallback timer before parsing, so reading a tag stops the
                // switch to barcode scanning.
                nfcAdapter?.enableReaderMode(this, { tag ->
                    scanTimeoutDisposable?.dispose()
                    scanTimeoutDisposable = null
                    parseId(tag.id, tag.techList ?: emptyArray())
                }, NfcAdapter.FLAG_READER_NFC_A or
                NfcAdapter.FLAG_READER_NFC_B or
                NfcAdapter.FLAG_READER_NFC_F or
                NfcAdapter.FLAG_READER_NFC_V or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, Bundle())
                // Any earlier prompt is closed first, so only one NFC dialog is open at a time.
                nfcScanDialog?.dismiss()
                nfcScanDialog = AlertDialog.Builder(this)
                    .setView(LayoutInflater.from(this).inflate(R.layout.dialog_nfc, null, false))
                    .show()
            } else {
                // NFC hardware is present but switched off: no tag can come, so no timeout.
                scanTimeoutDisposable?.dispose()
                showWirelessSettings()
            }
        }
    }

    /**
     * Closes the NFC prompt and stops reader mode before the barcode screen opens, so a late tag
     * cannot also add a card.
     */
    private fun startBarcodeScan() {
        nfcScanDialog?.dismiss()
        handler.removeMessages(0)
        nfcAdapter?.disableReaderMode(this)
        val intent = Intent(this, ScanBarcodeActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SCAN_BARCODE)
    }

    override fun onPause() {
        handler.removeMessages(0)
        // Reader mode must only run while the activity is in the foreground, so it is turned off
        // before pausing.
        nfcAdapter?.disableReaderMode(this)
        super.onPause()
    }

    override fun onDestroy() {
        // A scan still waiting for a tag ends with the screen.
        scanTimeoutDisposable?.dispose()
        super.onDestroy()
    }

    private fun showWirelessSettings() {
        showGenericError("Необходимо включить NFC. Нажмите ОК для перехода в настройки.") {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivity(intent)
        }
    }

    private fun parseId(id: ByteArray, techList: Array<String>) {
        try {
            // A 4-byte id is read little-endian as an unsigned int, so bytes 01 00 00 00 give "1".
            // A 7-byte id gets a leading zero byte and is read big-endian as an unsigned long, so
            // 00 00 00 00 00 00 01 gives "1". Any other length gives an empty string.
            val idDec = when (id.size) {
                4 -> {
                    ByteBuffer.wrap(id.reversedArray()).int.toUInt().toString()
                }
                7 -> {
                    val bytes = arrayListOf<Byte>()
                    bytes.add(0.toByte())
                    id.forEach { bytes.add(it) }
                    ByteBuffer.wrap(bytes.toByteArray()).long.toULong().toString()
                }
                else -> {
                    Timber.e("Invalid id size ${id.size}: ${String(id, Charset.defaultCharset())}")
                    ""
                }
            }
            // Dialog, vibration and view model work are moved onto the main thread, and the NFC
            // prompt is closed whether or not the id was usable.
            runOnUiThread {
                nfcScanDialog?.dismiss()
                nfcScanDialog = null
                VibrationUtils.vibrateShort(this)
                if (idDec.isNotEmpty()) {
                    // Returns the instance already stored for this activity, so the card reaches
                    // the same view model that was set up in onCreate.
                    ViewModelProviders.of(this, vmFactory)[EventDetailsViewModel::class.java].let { viewModel ->
                        val idHex = id.toHexString()
                        val techNames = ArrayList<String>(techList.size)
                        techList.forEach { tech ->
                            val techName = tech.split('.').lastOrNull() ?: ""
                            techNames.add(techName)
                        }
                        viewModel.addCard(EventPerson(idDec, idHex, techNames))
                    }
                } else {
                    // A tag whose id length gives no decimal id falls back to scanning a barcode.
                    startBarcodeScan()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Ошибка при добавлении карты")
            showGenericError("Ошибка при добавлении карты ${id.toHexString()} $techList")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan, another request code or a missing data intent is passed straight to
        // super with no effect here.
        if (requestCode == REQUEST_CODE_SCAN_BARCODE && resultCode == Activity.RESULT_OK && data != null) {
            val photoUri = data.getParcelableExtra<Uri>(ScanBarcodeActivity.KEY_CARD_PHOTO_URI)
            val barcode = data.getStringExtra(ScanBarcodeActivity.KEY_BARCODE_TEXT)
            // The barcode is only used when both the photo URI and a non-empty text are present.
            if (photoUri != null && !barcode.isNullOrEmpty()) {
                ViewModelProviders.of(this, vmFactory)[EventDetailsViewModel::class.java].run {
                    // The text is split on single spaces. Fewer than two parts posts an error.
                    // Otherwise the first two parts are used and any further parts are ignored, so
                    // "123 456" gives Barcode("123", "456", photoUri).
                    val split = barcode.split(' ')
                    if (split.size < 2) {
                        error.postValue(TextResource.string("Считан некорректный штрих-код: $barcode"))
                    } else {
                        addBarcode(Barcode(split[0], split[1], photoUri))
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
