/*
 * Lets a screen consume back presses: returning true skips the default back handling.
 */
package ru.gartalor.ui.common

interface BackButtonAware {

    fun onBackButton(): Boolean
}
