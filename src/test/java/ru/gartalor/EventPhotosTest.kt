/*
 * Tests attaching and deleting event photos through the camera and the app's FileProvider. Before
 * each test, the provider's static root cache is emptied and the provider is created by hand from
 * the manifest's entry. The camera test grants the permission, takes the capture intent, writes a
 * real JPEG to the offered URI and returns a result. The other tests check the error when no
 * camera app exists and deleting the same photo twice.
 */
package ru.gartalor

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class EventPhotosTest : AppTest() {

    @Before
    fun createFileProvider() {
        // Android creates the manifest's providers before the app runs; Robolectric leaves it to us.
        // FileProvider keeps each authority's roots in a static cache, which a new process starts
        // without; here it would still hold an earlier test's directories.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // This authority must match the one on the capture intent's output URI below; the !! fails
        // at once if the manifest does not declare it.
        val info = app.packageManager.resolveContentProvider("ru.gartalor.provider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    @Test
    fun cameraPhotoIsUploadedAndTheLimitIsTwo() {
        installCameraApp()
        val details = signIn().openEvent("Коломна") // excursion 104 with 1 photo
        details.findViewById<View>(R.id.vEventPhotoAttach).performClick()
        // Only the camera permission is requested.
        val request = shadowOf(details).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // A second tap while the first request is open: Android answers it with no permissions and no results.
        details.findViewById<View>(R.id.vEventPhotoAttach).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Only the first request is answered, under its own request code.
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val camera = shadowOf(details).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("ru.gartalor.provider", output.authority)
        // A 32x24 JPEG is written through the content resolver, so the upload finds a real image
        // at the output URI.
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The result intent is null, so the app has to read the image from the URI it handed out.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null)
        waitFor { details.findViewById<RecyclerView>(R.id.rvEventPhotos).childCount == 2 }
        // The new photo follows the one already there, which brings the event to the two-photo
        // limit.
        assertEquals(listOf(2L, 3L), details.shownDetails.photos.map { it.id })

        details.findViewById<View>(R.id.vEventPhotoAttach).performClick()
        dialog("Можно добавить не более 2 фото")
        // A third attach shows the limit dialog and starts no new capture intent.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(details).peekNextStartedActivityForResult().intent.action)
    }

    @Test
    fun withoutACameraAppAnErrorIsShown() {
        // Granted up front, so the tap goes straight to starting the camera, which no installed
        // app can handle.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val details = signIn().openEvent("Акварель для начинающих")
        details.findViewById<View>(R.id.vEventPhotoAttach).performClick()
        dialog("Не удалось запустить приложение камеры.")
    }

    @Test
    fun deletedPhotoLeavesTheEventAndCanNotBeDeletedTwice() {
        val main = signIn()
        val details = main.openEvent("Коломна") // photo 2
        // Opening the same event twice gives two screens; the second keeps showing the photo after
        // the first deletes it.
        val stale = main.openEvent("Коломна") // a second screen that still shows it
        val photos = details.findViewById<RecyclerView>(R.id.rvEventPhotos)
        photos.getChildAt(0).findViewById<View>(R.id.ivClaimPhotoDelete).performClick()
        waitFor { details.shownDetails.photos.isEmpty() }
        // With no photos left, the list itself is hidden.
        assertFalse(photos.visibility == View.VISIBLE)

        stale.findViewById<RecyclerView>(R.id.rvEventPhotos).getChildAt(0).findViewById<View>(R.id.ivClaimPhotoDelete).performClick()
        // The photo is already gone, so the second delete reports it as not found.
        dialog("Фотография не найдена")
    }

    private fun installCameraApp() {
        val camera = ComponentName("com.example.camera", "com.example.camera.CaptureActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        // The default category is added because implicit activity intents resolve only to filters
        // that carry it.
        shadowOf(app.packageManager).addIntentFilterForActivity(
            camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        )
    }
}
