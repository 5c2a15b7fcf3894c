/*
 * Resolves TextResource values using a Context injected once, so callers don't need a Context of
 * their own. The extension function simply delegates to resolve.
 */
package ru.gartalor.ui.common

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Утилитный класс для преобразования [TextResource] к [CharSequence].
 */
@Singleton
class TextResourceResolver @Inject constructor(private val context: Context) {

    fun resolve(textResource: TextResource): CharSequence {
        return textResource.toString(context)
    }
}

fun TextResource.toCharSequence(textResourceResolver: TextResourceResolver): CharSequence {
    return textResourceResolver.resolve(this)
}
