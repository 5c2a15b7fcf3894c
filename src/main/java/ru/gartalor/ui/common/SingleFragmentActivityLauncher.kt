/*
 * Starts a host activity that shows one fragment class, picked by a reified type parameter, with
 * or without a toolbar. Every launch overload ends in the one taking currentFragment, which builds
 * an Intent carrying the fragment class, its arguments and a fullscreen flag and passes it to
 * startIntentActivity. The createFragmentActivityIntent builders put the same extras on an Intent
 * but return it without starting anything.
 */
package ru.gartalor.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.gartalor.ui.utils.HasBundle

object SingleFragmentActivityLauncher {

    /**
     * Takes the bundle out of a HasBundle holder and forwards it to the Bundle overload, so the
     * launch behaves the same as passing that bundle directly.
     */
    inline fun <reified T : Fragment> launchFragmentActivity(
        current: Activity,
        fragmentArguments: HasBundle,
        requestCode: Int? = null,
        withToolbar: Boolean = true,

        ) {
        launchFragmentActivity<T>(current, fragmentArguments.bundle, requestCode, withToolbar)
    }

    /**
     * Launches fragment [T] in a single-fragment activity without arguments.
     * If [requestCode] is not null, the activity is started for result.
     */
    inline fun <reified T : Fragment> launchFragmentActivity(
        current: Activity,
        requestCode: Int? = null,
        withToolbar: Boolean = true
    ) {
        launchFragmentActivity<T>(current, Bundle(), requestCode, withToolbar)
    }

    /**
     * Launches fragment [T] in a single-fragment activity with the given arguments.
     * If [requestCode] is not null, the activity is started for result.
     */
    inline fun <reified T : Fragment> launchFragmentActivity(
        current: Activity,
        fragmentArguments: Bundle? = null,
        requestCode: Int? = null,
        withToolbar: Boolean = true,

        ) {
        launchFragmentActivity<T>(current, null, fragmentArguments, requestCode, withToolbar)
    }

    /**
     * Every other launch call ends here. When currentFragment is given, that fragment starts the
     * activity, so the result of a for-result launch is delivered to the fragment rather than to
     * the activity.
     */
    inline fun <reified T : Fragment> launchFragmentActivity(
        current: Activity,
        currentFragment: Fragment?,
        fragmentArguments: Bundle? = null,
        requestCode: Int? = null,
        withToolbar: Boolean = true,
        fullscreen: Boolean = false
    ) {
        // When withToolbar is true the host is BaseToolbarActivity, otherwise the plain
        // BaseSingleFragmentActivity. The fullscreen flag does not depend on this choice.
        val c: Class<out BaseSingleFragmentActivity> =
            if (withToolbar) BaseToolbarActivity::class.java else BaseSingleFragmentActivity::class.java
        val intent = Intent(current, c).apply {
            // A null Bundle becomes an empty one, so the arguments are always present. These keys match both
            // createFragmentActivityIntent builders.
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_ARGS, fragmentArguments ?: Bundle())
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_CLASS, T::class.java)
            putExtra(BaseActivity.KEY_BASE_FULLSCREEN, fullscreen)
        }
        startIntentActivity(current, currentFragment, intent, requestCode)
    }

    fun startIntentActivity(
        current: Activity,
        currentFragment: Fragment?,
        intent: Intent,
        requestCode: Int?
    ) {
        // A null request code means a plain start with no result expected.
        if (requestCode == null) {
            // The elvis falls back to the activity only when currentFragment is null, because
            // Fragment.startActivity returns Unit, not null.
            currentFragment?.startActivity(intent) ?: current.startActivity(intent)
        } else {
            currentFragment?.startActivityForResult(
                intent,
                requestCode
            ) ?: current.startActivityForResult(intent, requestCode)
        }
    }


    inline fun <reified T : Fragment> createFragmentActivityIntent(
        current: Activity,
        fragmentArguments: Bundle?,
        withToolbar: Boolean = true,
        fullscreen: Boolean = false
    ): Intent {
        val c: Class<out BaseSingleFragmentActivity> =
            if (withToolbar) BaseToolbarActivity::class.java else BaseSingleFragmentActivity::class.java
        return Intent(current, c).apply {
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_ARGS, fragmentArguments ?: Bundle())
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_CLASS, T::class.java)
            putExtra(BaseActivity.KEY_BASE_FULLSCREEN, fullscreen)
        }
    }

    /**
     * Puts the same extras on the Intent as the builder above, but the caller picks the host
     * activity class instead of having it chosen by withToolbar.
     */
    inline fun <reified T : Fragment> createFragmentActivityIntent(
        current: Activity,
        clazz: Class<out BaseSingleFragmentActivity>,
        fragmentArguments: Bundle?,
        fullscreen: Boolean = false
    ): Intent {
        return Intent(current, clazz).apply {
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_ARGS, fragmentArguments ?: Bundle())
            putExtra(SingleFragmentActivityDelegate.KEY_FRAGMENT_CLASS, T::class.java)
            putExtra(BaseActivity.KEY_BASE_FULLSCREEN, fullscreen)
        }
    }
}
