@file:JvmName("BaseMvvmFragmentKt")

package ru.gartalor.ui.common

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

fun BaseMvvmFragment.setupFragmentToolbar(
        toolbar: Toolbar?,
        @StringRes titleRes: Int
) {
    // This is set first so that the following title and home calls reach the action bar for this
    // toolbar.
    appCompatActivity?.setSupportActionBar(toolbar)
    activitySupportActionBar?.setTitle(titleRes)
    activitySupportActionBar?.setDisplayHomeAsUpEnabled(true)
    activitySupportActionBar?.setDisplayShowHomeEnabled(true)
}
