@file:JvmName("TextResourceKt")

package ru.gartalor.ui.common

import android.content.Context

fun List<TextResource>.concat(): TextResource {
    return TextResource.Concat(*this.toTypedArray())
}

/**
 * The separator is appended to every item except the last, so [a, b, c] resolves to "a, b, c". An
 * empty list gives an empty Concat, which resolves to "".
 */
fun List<TextResource>.join(separator: String = ", "): TextResource {
    val result = mapIndexed { index, textResource ->
        var text = textResource
        if (index != this.size - 1) {
            text += separator.toTextResource()
        }

        return@mapIndexed text
    }
    return result.concat()
}

fun Context.getString(textResource: TextResource): CharSequence {
    // The when is exhaustive over the sealed class, so adding a subtype fails to compile until it
    // is handled here.
    return when (textResource) {
        is TextResource.ResTextResource -> this.getString(textResource.stringRes)
        is TextResource.ResTextResourceWithStringArgs -> this.getString(
            textResource.stringRes,
            *textResource.args
        )
        is TextResource.StringTextResource -> textResource.string
        is TextResource.Concat -> textResource.textResources.joinToString(separator = "") {
            // Resolves parts recursively. The joined result is a plain String, so spans from the
            // parts are not kept.
            this.getString(
                it
            )
        }
    }
}

fun TextResource.toString(context: Context): CharSequence {
    return context.getString(this)
}

/**
 * A null receiver resolves to "".
 */
fun TextResource?.toStringOrEmpty(context: Context): CharSequence {
    return this?.let { context.getString(it) } ?: ""
}

fun String?.toTextResource() = this?.let { TextResource.string(it) } ?: TextResource.empty
fun Char?.toTextResource() = if (this == null) TextResource.empty else TextResource.string(this.toString())
