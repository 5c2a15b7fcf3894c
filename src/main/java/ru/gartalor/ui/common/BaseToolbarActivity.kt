/*
 * Hosts a single fragment under a toolbar whose Up arrow behaves like Back, and lets screen code
 * change that toolbar through a delegate. onCreate installs the view with id toolbar as the
 * support action bar and turns on the Up arrow, while getLayoutRes supplies activity_toolbar.
 * ToolbarDelegateImpl edits the action button, logo and progress bar by looking each view up by id
 * on every call, so any layout used here must contain those ids or the non-null lookups throw.
 */
package ru.gartalor.ui.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import ru.gartalor.R
import ru.gartalor.ui.utils.setSafeOnClickListener
import ru.gartalor.ui.utils.setStatusBarColor
import ru.gartalor.ui.utils.setText
import ru.gartalor.ui.utils.setVectorDrawableRight
import ru.gartalor.ui.utils.setVisible

open class BaseToolbarActivity : BaseSingleFragmentActivity(), HasToolbarDelegate {

    /**
     * Built on first access, so no delegate exists until some caller asks for one.
     */
    override val toolbarDelegate by lazy { ToolbarDelegateImpl() }

    /**
     * Picks the HasToolbarDelegate default explicitly, naming which supertype's implementation
     * this class uses.
     */
    override fun setProgressVisible(visible: Boolean) {
        super<HasToolbarDelegate>.setProgressVisible(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable type argument lets a layout without R.id.toolbar pass null here instead of
        // failing in the cast.
        setSupportActionBar(findViewById<Toolbar?>(R.id.toolbar))
        setStatusBarColor(R.color.colorPrimaryDark)
        // Both flags together show the Up arrow, whose presses arrive in onSupportNavigateUp.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The result of super is ignored; the Up press always becomes a Back press and is reported
        // as handled.
        super.onSupportNavigateUp()
        onBackPressed()
        return true
    }

    override fun getLayoutRes(): Int = R.layout.activity_toolbar

    /**
     * Inner, so each findViewById below searches the enclosing activity's views.
     */
    inner class ToolbarDelegateImpl: ToolbarDelegate {

        /**
         * Forwards to ToolbarDelegate's own default implementation.
         */
        override fun setProgressVisible(visible: Boolean) {
            super.setProgressVisible(visible)
        }

        override fun setActionButtonEnabled(enabled: Boolean) {
            findViewById<TextView>(R.id.tvToolbarActionButton).isEnabled = enabled
        }

        override fun setLogoVisible(visible: Boolean) {
            findViewById<ImageView>(R.id.ivToolbarLogo).setVisible(visible)
        }

        override fun setActionButtonVisible(visible: Boolean) {
            findViewById<TextView>(R.id.tvToolbarActionButton).setVisible(visible)
        }

        override fun setActionButtonText(textResource: TextResource) {
            findViewById<TextView>(R.id.tvToolbarActionButton).setText(textResource)
        }

        override fun setActionButtonIcon(imageResource: ImageResource?) {
            findViewById<TextView>(R.id.tvToolbarActionButton).setVectorDrawableRight(imageResource)
        }

        /**
         * Each call attaches a new listener through setSafeOnClickListener.
         */
        override fun setActionButtonClickListener(action: () -> Unit) {
            findViewById<TextView>(R.id.tvToolbarActionButton).setSafeOnClickListener { action() }
        }

        override fun showProgress() {
            findViewById<ProgressBar>(R.id.pbToolbarProgress).visibility = View.VISIBLE
        }

        /**
         * GONE rather than INVISIBLE, so the hidden bar takes no room in the toolbar.
         */
        override fun hideProgress() {
            findViewById<ProgressBar>(R.id.pbToolbarProgress).visibility = View.GONE
        }

    }

}
