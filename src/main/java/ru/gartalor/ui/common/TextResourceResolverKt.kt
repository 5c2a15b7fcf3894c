@file:JvmName("TextResourceResolverKt")

package ru.gartalor.ui.common

/**
 * Same as resolve, written in receiver style.
 */
fun TextResource.toCharSequence(textResourceResolver: TextResourceResolver): CharSequence {
    return textResourceResolver.resolve(this)
}
