/*
 * Activity that sets a single-fragment layout and leaves choosing and placing the fragment to
 * SingleFragmentActivityDelegate.
 */
package ru.gartalor.ui.common

import android.os.Bundle
import ru.gartalor.R

open class BaseSingleFragmentActivity : BaseActivity() {

    protected open fun getLayoutRes() = R.layout.activity_single_fragment

    lateinit var fragmentDelegate: SingleFragmentActivityDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutRes())
        fragmentDelegate = SingleFragmentActivityDelegate(this)
        // Launching only without saved state avoids adding a second copy after recreation, when
        // the system restores the first fragment itself.
        if (savedInstanceState == null && fragmentDelegate.isAutolaunch) {
            fragmentDelegate.launchFragmentFromIntent()
        }
    }
}
