// Stand-in for the FishBun image picker (com.sangcomz.fishbun), which no registry here serves: only
// what PickImagesDelegate calls. The album is the system's image picker, started for a result with
// the given request code.
package com.sangcomz.fishbun

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sangcomz.fishbun.adapter.image.ImageAdapter

class FishBun private constructor(private val start: (Intent, Int) -> Unit) {

    fun setImageAdapter(imageAdapter: ImageAdapter) = FishBunCreator(start)

    companion object {
        @JvmStatic
        fun with(activity: Activity) = FishBun { intent, code -> activity.startActivityForResult(intent, code) }

        @JvmStatic
        fun with(fragment: Fragment) = FishBun { intent, code -> fragment.startActivityForResult(intent, code) }
    }
}

class FishBunCreator internal constructor(private val start: (Intent, Int) -> Unit) {
    private var maxCount = 1
    private var requestCode = 27

    fun setMaxCount(count: Int) = apply { maxCount = count }

    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

    fun setActionBarColor(actionbarColor: Int, statusBarColor: Int, isStatusBarLight: Boolean) = this

    fun startAlbum() {
        start(
            Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1),
            requestCode
        )
    }
}
