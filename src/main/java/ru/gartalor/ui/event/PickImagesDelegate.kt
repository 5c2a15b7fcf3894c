/*
 * Runs photo picking for a screen from two sources, the camera and a FishBun gallery picker, and
 * hands the chosen image URIs back through a Callback. startTakePictureIntent and
 * startImageGalleryIntent launch the flows with this delegate's request codes. The host must
 * forward its onActivityResult and onRequestPermissionsResult calls here so the matching results
 * come back. Between launch and result, the camera flow keeps its target URI in the callback's
 * tempCameraUri. The nested ActivityAware and FragmentAware classes do the launching and
 * permission calls for an Activity or a Fragment host.
 */
package ru.gartalor.ui.event

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.sangcomz.fishbun.FishBun
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter
import com.telmetec.commons.utils.IdGenerator

import java.io.File

import timber.log.Timber

import ru.gartalor.R

/**
 * Results are matched by request code value alone, so the three codes must differ from each other
 * and from codes the host uses. The default permission code comes from IdGenerator when the
 * companion object is initialised.
 */
class PickImagesDelegate(
        private val activity: FragmentActivity,
        private val callback: Callback,
        private val requestTakePictureCode: Int = DEFAULT_REQUEST_TAKE_PICTURE,
        private val requestGalleryCode: Int = 27,
        private val requestPermissionCameraCode: Int = DEFAULT_REQUEST_PERMISSION_CAMERA) {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and no error is shown.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            val result = arrayListOf<Uri>()
            when (requestCode) {
                requestTakePictureCode -> {
                    // startTakePictureIntent stored this URI, and the camera writes the image
                    // there, so data is not read on this path. The URI is cleared after use so a
                    // later result cannot pick it up again.
                    val photoUri = callback.tempCameraUri
                    if (photoUri != null) {
                        result.add(photoUri)
                        callback.lastImageSource = Callback.Source.CAMERA
                        callback.tempCameraUri = null
                    } else {
                        Timber.e("Failed to get photo from camera ${data?.toString()} $resultCode")
                    }
                }
                requestGalleryCode -> {
                    // FishBun returns the picked URIs as a parcelable list under the intent_path
                    // extra.
                    val images: List<Uri>? = data?.getParcelableArrayListExtra<Uri>("intent_path")
                    if (images != null && images.isNotEmpty()) {
                        result.addAll(images)
                        callback.lastImageSource = Callback.Source.GALLERY
                    }
                }
            }
            // Any RESULT_OK that yields no URI, from either branch or from an unmatched request
            // code, ends in showEmptyPhotosError.
            if (result.isNotEmpty()) {
                callback.addImages(result)
            } else {
                callback.showEmptyPhotosError()
            }
        }
    }

    fun startTakePictureIntent() {
        // Without CAMERA permission the method asks for it and returns. onRequestPermissionsResult
        // calls this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callback.requestPermissions(arrayOf(Manifest.permission.CAMERA), requestPermissionCameraCode)
            return
        }
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no installed app handles image capture.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {

            // The file name is the current time in milliseconds, placed under the app's external
            // Pictures directory.
            val photoFile = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
            // This authority must match the app's declared FileProvider.
            val uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, photoFile)
            if (uri != null) {
                // The URI is stored on the callback so it outlives this call and can be read back
                // in onActivityResult.
                callback.tempCameraUri = uri
            } else {
                // Fall back to a file in the cache directory
                callback.tempCameraUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY,
                        File(activity.cacheDir, "${System.currentTimeMillis()}.jpg"))
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            callback.startActivityForResult(takePictureIntent, requestTakePictureCode)
        } else {
            callback.showCameraNotFoundError()
        }
    }

    /**
     * maxCount caps how many images can be picked, and the result comes back under
     * requestGalleryCode.
     */
    fun startImageGalleryIntent(maxCount: Int) {
        callback.fishBun
                .setImageAdapter(GlideAdapter())
                .setMaxCount(maxCount)
                .setRequestCode(requestGalleryCode)
                .setActionBarColor(Color.parseColor("#185568"), Color.parseColor("#185568"), false)
                .startAlbum()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            requestPermissionCameraCode -> {
                // Only the first entry is checked, because this request code is only used to ask
                // for CAMERA alone. An interrupted request gives no entries and is ignored.
                when (permissions.firstOrNull()) {
                    Manifest.permission.CAMERA -> {
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startTakePictureIntent()
                        } else {
                            // On denial, a dialog offers to open this app's page in system
                            // settings, where the permission can be granted by hand.
                            AlertDialog.Builder(activity)
                                    .setMessage(R.string.event_details_permissions_required)
                                    .setPositiveButton(R.string.common_settings) { dialogInterface, _ ->
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.data = Uri.fromParts("package", activity.packageName, null)
                                        activity.startActivity(intent)
                                        dialogInterface.dismiss()
                                    }
                                    .setNegativeButton(R.string.common_cancel) { dialogInterface, _ ->
                                        dialogInterface.dismiss()
                                    }
                                    .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The host screen implements this. It holds the state the delegate shares across calls and
     * does the UI work and Android calls that the delegate leaves to it.
     */
    interface Callback {
        var tempCameraUri: Uri?
        var lastImageSource: Source?

        val fishBun: FishBun
        fun addImages(uris: List<Uri>)
        fun showEmptyPhotosError()
        fun showCameraNotFoundError()

        fun requestPermissions(permissions: Array<String>, requestCode: Int)
        fun startActivityForResult(intent: Intent, requestCode: Int)

        enum class Source {
            CAMERA,
            GALLERY
        }

        /**
         * Gets the Activity from the provider on each use instead of holding it, so every call
         * goes to whichever Activity the provider returns at that moment.
         */
        abstract class ActivityAware(private val activityProvider: () -> Activity) : Callback {
            override var lastImageSource: Source? = null

            override val fishBun: FishBun
                get() = FishBun.with(activity)

            private val activity: Activity
                get() = activityProvider()

            override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }

            override fun startActivityForResult(intent: Intent, requestCode: Int) {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * Like ActivityAware, but permission requests and activity launches go through a Fragment,
         * so results arrive in that Fragment's callbacks, which must forward them to the delegate.
         */
        abstract class FragmentAware(private val fragmentProvider: () -> Fragment) : Callback {
            override var lastImageSource: Source? = null

            override val fishBun: FishBun
                get() = FishBun.with(fragment)

            private val fragment: Fragment
                get() = fragmentProvider()

            override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
                fragment.requestPermissions(permissions, requestCode)
            }

            override fun startActivityForResult(intent: Intent, requestCode: Int) {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    companion object {
        const val FILE_PROVIDER_AUTHORITY = "ru.gartalor.provider"
        private const val DEFAULT_REQUEST_TAKE_PICTURE = 2001
        private val DEFAULT_REQUEST_PERMISSION_CAMERA = IdGenerator.generateIntId()
    }
}
