/*
 * Shows, hides and watches the soft keyboard for a given view. Showing tries a hidden
 * InputMethodManager method by reflection, and hiding uses the public hide call. Visibility is
 * judged on each global layout by comparing the visible window frame with the root view's height.
 * One listener reports on every layout, while the other reports only when the state changes.
 */
package ru.gartalor.ui.utils

import android.content.Context
import android.graphics.Rect
import android.os.ResultReceiver
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class KeyboardHelper(private val context: Context) {
    /**
     * Looks up showSoftInputUnchecked on the runtime class of the InputMethodManager and calls it
     * with flags 0 and no ResultReceiver. If the method is absent or the call throws either caught
     * exception, the keyboard is simply not shown.
     */
    private val mShowImeRunnable: Runnable = Runnable {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var method: Method? = null
        try {
            method = imm.javaClass.getMethod(
                "showSoftInputUnchecked",
                Int::class.javaPrimitiveType,
                ResultReceiver::class.java
            )
        } catch (ignore: NoSuchMethodException) { /* ok. */
        }
        if (method != null) {
            try {
                method.invoke(imm, 0, null)
            } catch (ignored: IllegalAccessException) { /* ok. */
            } catch (ignored: InvocationTargetException) { /* ok. */
            }
        }
    }

    /**
     * Showing runs the attempt at once, again on the next message-loop turn and again after 100
     * ms, so one of them can land after the view is ready. Hiding first removes those pending
     * posts so a queued show cannot reopen the keyboard after the hide.
     */
    fun setImeVisibility(view: View, visible: Boolean) {
        if (visible) {
            mShowImeRunnable.run()
            view.post(mShowImeRunnable)
            view.postDelayed(mShowImeRunnable, 100)
        } else {
            view.removeCallbacks(mShowImeRunnable)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The callback fires on every global layout, even when nothing has changed, and the listener
     * is never removed. Example: root height 2000 and r.bottom 1400 give 600, which is above 300,
     * so true is reported; r.bottom 1900 gives 100, so false is reported.
     */
    fun addKeyboardVisibilityListener(contentView: View, onVisibilityChanged: (Boolean) -> Unit) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.rootView.height
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight * 0.15)
                onVisibilityChanged(true)
            else
                onVisibilityChanged(false)
        })
    }

    fun setupKeyboardObserver(
        contentView: View,
        onKeyboardVisibilityChanged: (Boolean) -> Unit
    ) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Each listener keeps its own flag, starting false, so the first layouts with the
            // keyboard closed report nothing and only real transitions reach the callback.
            var keyboardShowing = false

            override fun onGlobalLayout() {
                val r = Rect()
                contentView.getWindowVisibleDisplayFrame(r)
                val screenHeight = contentView.rootView.height

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!keyboardShowing) {
                        keyboardShowing = true
                        onKeyboardVisibilityChanged(true)
                    }
                } else {
                    // keyboard is closed
                    if (keyboardShowing) {
                        keyboardShowing = false
                        onKeyboardVisibilityChanged(false)
                    }
                }
            }
        })
    }


}
