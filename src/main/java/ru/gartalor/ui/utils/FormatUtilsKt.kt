@file:JvmName("FormatUtilsKt")

package ru.gartalor.ui.utils

import android.text.SpannableStringBuilder

fun SpannableStringBuilder.appendWithSpan(text: CharSequence?, what: Any?, flags: Int): SpannableStringBuilder {
    // Start is taken before appending, so the span covers only the new text.
    val start = length
    append(text)
    setSpan(what, start, length, flags)
    return this
}
