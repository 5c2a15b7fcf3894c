/*
 * A clickable span that runs the given lambda on click, draws a light grey background while the
 * inherited mPressed flag is true, and underlines only when asked.
 */
package ru.gartalor.ui.utils

import android.graphics.Color
import android.text.TextPaint
import android.view.View

open class KotlinClickableSpan(
    private val underline:Boolean=false,
    private val onClickListener: () -> Unit
) : TouchableSpan() {

    override fun onClick(widget: View) {
        onClickListener.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.bgColor = if (mPressed) 0xFFE6E6E6.toInt() else Color.TRANSPARENT
        ds.isUnderlineText = underline
    }


}
