/*
 * Lets an implementer show or hide toolbar progress with one boolean, which is forwarded to its
 * ToolbarDelegate.
 */
package ru.gartalor.ui.common

interface HasToolbarDelegate {
    val toolbarDelegate: ToolbarDelegate

    fun setProgressVisible(flag: Boolean) {
        if (flag) {
            toolbarDelegate.showProgress()
        } else {
            toolbarDelegate.hideProgress()
        }
    }
}
