/*
 * Tests the event screen's add-card flow. Each test builds tags by reflection and delivers them
 * through the shadow NFC adapter. The tests then check the participant list, the dialog for a
 * repeated card, how tag ids become card numbers, and when the app switches to barcode scanning.
 * Every touch comes after a tap on the add-card button. The timeout test swaps RxJava's
 * computation scheduler for a TestScheduler, so the wait for a tag can be stepped through second
 * by second.
 */
package ru.gartalor

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import ru.gartalor.data.api.EventPerson
import ru.gartalor.ui.event.EventDetailsActivity
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity

class CardRegistrationTest : AppTest() {

    @Test
    fun nfcCardIsRegisteredAndARepeatedOneRemovedOnConfirmation() {
        val details = withNfc { signIn().openEvent("Утренняя ходьба") } // event 102, card 1234567890 registered
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        assertTrue(details.nfcScanDialog!!.isShowing)
        // The four bytes 01 02 03 04 are expected to become card number 67305985. That is
        // 0x04030201, read low byte first, while nfcId keeps the bytes in tag order as hex.
        touch(details, byteArrayOf(0x01, 0x02, 0x03, 0x04))
        waitFor { details.participants() == listOf("1. Участник", "2. Участник") }
        assertFalse(details.nfcScanDialog?.isShowing ?: false)
        // The tech list equals the two technologies that touch() puts on every tag.
        assertEquals(EventPerson("67305985", "01020304", listOf("NfcA", "MifareClassic")), details.shownDetails.persons.last())

        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        touch(details, byteArrayOf(0xD2.toByte(), 0x02, 0x96.toByte(), 0x49)) // 0x499602D2 = 1234567890
        // The card that was already registered is not added again. Confirming the dialog removes
        // that participant, so only the card added above stays.
        dialog("Карта отсканирована повторно. Удалить участника?").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { details.shownDetails.persons.map { it.id } == listOf("67305985") }
        assertEquals(listOf("1. Участник"), details.participants())
    }

    @Test
    fun repeatedCardOnAnExcursionIsRemovedFromTheExcursion() {
        val details = withNfc { signIn().openEvent("Коломна") } // excursion 104
        // On an excursion the first touch registers the card and the second raises the removal
        // dialog. After confirming, only the excursion's earlier participant is left.
        repeat(2) {
            details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
            touch(details, byteArrayOf(0x01, 0x02, 0x03, 0x04))
        }
        dialog("Карта отсканирована повторно. Удалить участника?").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { details.shownDetails.persons.map { it.id } == listOf("4500 654321") }
    }

    @Test
    fun tagIdsOfFourAndSevenBytesBecomeCardNumbersOthersGoToBarcodeScan() {
        val details = withNfc { signIn().openEvent("Акварель для начинающих") } // event 103
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        // The four 0xFF bytes show the number is read unsigned: 0xFFFFFFFF gives 4294967295, not
        // -1.
        touch(details, byteArrayOf(-1, -1, -1, -1))
        waitFor { details.shownDetails.persons.size == 2 }
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        // Unlike four-byte ids, a seven-byte id is read high byte first: 0x04A20F1B2C3D80 gives
        // 1304085670935936.
        touch(details, byteArrayOf(0x04, 0xA2.toByte(), 0x0F, 0x1B, 0x2C, 0x3D, 0x80.toByte()))
        waitFor { details.shownDetails.persons.size == 3 }
        assertEquals(
            listOf("4294967295" to "ffffffff", "1304085670935936" to "04a20f1b2c3d80"),
            details.shownDetails.persons.drop(1).map { it.id to it.nfcId }
        )

        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        // Ten bytes match neither length, so no participant is added and the barcode scanner
        // starts instead; the list stays at 3.
        touch(details, ByteArray(10) { it.toByte() })
        assertEquals(ScanBarcodeActivity::class.java.name, details.startedLast())
        assertEquals(3, details.shownDetails.persons.size)
    }

    @Test
    fun withoutNfcTheBarcodeScanStarts() {
        // Opened without withNfc, so the device has no NFC feature and the tap goes straight to
        // barcode scanning.
        val details = signIn().openEvent("Акварель для начинающих")
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        assertEquals(ScanBarcodeActivity::class.java.name, details.startedLast())
    }

    @Test
    fun withoutATagIn10SecondsTheBarcodeScanStarts() {
        val details = withNfc { signIn().openEvent("Акварель для начинающих") }
        // Installed before the tap, so the timer that the tap starts runs on this clock.
        val clock = takeOverRxClock()
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick()
        // At 5 s a second tap starts a new scan. After 9 more seconds only 9 s have passed since
        // the newest tap.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        details.findViewById<View>(R.id.btnEventDetailsAddCard).performClick() // a new scan waits its own 10 s
        clock.advanceTimeBy(9, TimeUnit.SECONDS)
        waitFor { true }
        // The latest start is still EventDetailsActivity, so no barcode scan has begun.
        assertEquals(EventDetailsActivity::class.java.name, details.startedLast())
        // This second makes 10 s since the second tap, so that scan times out: the dialog closes,
        // reader mode is off and the barcode scan starts.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waitFor { details.startedLast() == ScanBarcodeActivity::class.java.name }
        assertFalse(details.nfcScanDialog!!.isShowing)
        assertFalse(shadowOf(details.nfcAdapter).isInReaderMode)
        // With another 10 s passed, the queue below is drained and must hold exactly one barcode
        // scan, so no other timer may fire.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waitFor { true }
        // Each call to nextStartedActivityForResult removes an entry, so the sequence empties the
        // queue and ends at null.
        val started = generateSequence { shadowOf(details).nextStartedActivityForResult }.map { it.intent.component!!.className }
        assertEquals(1, started.count { it == ScanBarcodeActivity::class.java.name })
    }

    /**
     * Peeks without removing, so repeated calls give the same answer.
     */
    private fun EventDetailsActivity.startedLast() =
        shadowOf(this).peekNextStartedActivityForResult().intent.component!!.className

    /** The device gets an NFC reader, switched on, for the screen that [open] opens. */
    private fun withNfc(open: () -> EventDetailsActivity): EventDetailsActivity {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // The adapter belongs to the opened activity, so it can only be switched on after open()
        // returns.
        return open().also { shadowOf(it.nfcAdapter).setEnabled(true) }
    }

    /** A card with this id (NfcA + MifareClassic) touches the phone while reader mode is on. */
    private fun touch(details: EventDetailsActivity, id: ByteArray) {
        val nfcA = 1
        val mifareClassic = 8 // android.nfc.tech.TagTechnology's hidden constants
        // One extras Bundle is passed for each technology, in the same order as the tech array.
        val tag = ReflectionHelpers.callStaticMethod<Tag>(
            Tag::class.java, "createMockTag",
            ClassParameter.from(ByteArray::class.java, id),
            ClassParameter.from(IntArray::class.java, intArrayOf(nfcA, mifareClassic)),
            ClassParameter.from(Array<Bundle>::class.java, arrayOf(Bundle(), Bundle())),
            ClassParameter.from(Long::class.javaPrimitiveType, 0L)
        )
        // The tag goes to the reader-mode callback that the activity registered on its adapter.
        shadowOf(details.nfcAdapter).dispatchTagDiscovered(tag)
    }

    /**
     * The app's Rx timers run on the computation scheduler; the test swaps in a clock it can move.
     * App.onCreate has locked RxJavaPlugins by now, so it is unlocked again as AppTestRunner does.
     */
    private fun takeOverRxClock(): TestScheduler {
        RxJavaPlugins::class.java.getDeclaredMethod("unlock").apply { isAccessible = true }.invoke(null)
        // Every later request for the computation scheduler returns this single TestScheduler, so
        // its time moves only through advanceTimeBy.
        return TestScheduler().also { clock -> RxJavaPlugins.setComputationSchedulerHandler { clock } }
    }
}
