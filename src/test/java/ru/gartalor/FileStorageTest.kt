/*
 * Runs the raw byte file storage that DataModule builds over the app context. It checks that a key
 * returns its latest bytes through both the Rx calls and the immediate ones. It also checks that
 * clearing one key, or all keys, leaves None behind.
 */
package ru.gartalor

import com.gojuno.koptional.None
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.gartalor.data.local.file.StoredFileIdManager
import ru.gartalor.di.DataModule

/** The storage behind the cached event details (and the other cached lists). */
class FileStorageTest : AppTest() {

    @Test
    fun storedBytesAreReadBackUntilClearedAndMissingOnesAreNone() {
        val module = DataModule()
        val storage = module.providesRawByteFileStorage(app, StoredFileIdManager(module.providesSharedPreferences(app)))
        assertEquals(None, storage.get("EVENT_DETAILS_PLAIN_1").blockingGet())
        assertEquals(None, storage.getNow("EVENT_DETAILS_PLAIN_1"))

        storage.put("a", "first, longer".toByteArray()).blockingAwait()
        // The shorter second value must replace the longer first one entirely, leaving no tail of
        // the old bytes.
        storage.put("a", "second".toByteArray()).blockingAwait()
        assertTrue(storage.putNow("b", byteArrayOf(1, 2, 3)))
        assertEquals("second", String(storage.get("a").blockingGet().toNullable()!!))
        assertArrayEquals(byteArrayOf(1, 2, 3), storage.getNow("b").toNullable())

        storage.clear("a").blockingAwait()
        assertEquals(None, storage.getNow("a"))
        // Clearing one key leaves the other keys as they were.
        assertArrayEquals(byteArrayOf(1, 2, 3), storage.getNow("b").toNullable())

        storage.putNow("a", byteArrayOf(4))
        storage.clearAll().blockingAwait()
        assertEquals(None, storage.getNow("a"))
        assertEquals(None, storage.get("b").blockingGet())
    }
}
