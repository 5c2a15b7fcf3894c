/*
 * Adds helpers that append text to a SpannableStringBuilder with any number of spans covering just
 * that text. Each helper except the Unit-returning append returns the builder so calls can be
 * chained.
 */
package ru.gartalor.ui.utils

import android.text.Spannable
import android.text.SpannableStringBuilder

fun SpannableStringBuilder.appendComposite(span: CompositeSpan?): SpannableStringBuilder {
    if (span != null) {
        appendWithSpans(span.text, *span.spans)
    }
    return this
}

fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any) : Unit {
    val textLength = text.length
    append(text)
    // The range is computed after appending. For example, a length of 5 plus "abc" gives the range
    // 5 to 8, and each span covers that range.
    for (span in spans) setSpan(span, length - textLength, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun SpannableStringBuilder.appendWithSpans(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    append(text, *spans)
    return this
}
