/*
 * Lets UI code drive a shared toolbar: its action button, the logo's visibility and a progress
 * indicator. setProgressVisible is the only member with a body, and it maps a flag to showProgress
 * or hideProgress.
 */
package ru.gartalor.ui.common

interface ToolbarDelegate {

    // region Action button

    fun setActionButtonIcon(imageResource: ImageResource?)
    fun setActionButtonText(textResource: TextResource)
    fun setActionButtonClickListener(action: () -> Unit)
    fun setActionButtonEnabled(enabled: Boolean)
    fun setActionButtonVisible(visible: Boolean)

    // endregion Action button

    fun setLogoVisible(visible: Boolean)

    // region Progress

    fun showProgress()
    fun hideProgress()

    fun setProgressVisible(flag: Boolean) {
        if (flag) showProgress() else hideProgress()
    }

    // endregion Progress
}
