package ru.gartalor.ui.utils

/**
 * A text with the spans that appendComposite sets on it.
 */
class CompositeSpan(val text: CharSequence, vararg val spans: Any)
