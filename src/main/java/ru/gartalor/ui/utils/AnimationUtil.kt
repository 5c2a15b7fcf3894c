/*
 * Geometry and view-animation helpers: Euclidean distance between points, a fade-in, and a
 * fade-out that runs an action on the view before fading back in, which the text-change helper
 * builds on.
 */
package ru.gartalor.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.widget.TextView
import timber.log.Timber
import kotlin.math.pow
import kotlin.math.sqrt

object AnimationUtil {
    /** Constant for short animation durations */
    const val SHORT_DURATION = 150L
}

/**
 * Example: from (0, 0) to (3, 4) the distance is 5.
 */
fun Point.distanceTo(point: Point): Float {
    return sqrt((x - point.x).toDouble().pow(2.0) + (y - point.y).toDouble().pow(2.0)).toFloat()
}

fun PointF.distanceTo(point: PointF): Float {
    return sqrt((x - point.x).toDouble().pow(2.0) + (y - point.y).toDouble().pow(2.0)).toFloat()
}

fun <T : View> T.appearWithAlpha(){
    // Alpha is reset to zero before the 450 ms fade-in, so the view starts from invisible even if
    // it was already showing.
    alpha = 0f
    animate().cancel()
    animate().alpha(1f).setDuration(450L).start()
}

fun <T : View> T.doWithAlphaAnimation(action: (T) -> (Unit)) {
    // Set by the cancel callback; a cancelled animator still receives onAnimationEnd, so this flag
    // keeps the action from running in that case.
    var cancelled = false

    animate().cancel()

    Timber.d("On start hide animation")
    animate().alpha(0f).setDuration(AnimationUtil.SHORT_DURATION).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            Timber.d("On cancel animation")
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) {
                Timber.d("On hide animation end")
                action(this@doWithAlphaAnimation)

                // The fade-in clears the listener so that its own end does not run the action
                // again.
                animate()
                        .setDuration(AnimationUtil.SHORT_DURATION)
                        .alpha(1f).setListener(null).start()
            } else
                Timber.d("On hide animation end but canceled")
        }
    }).start()
}

fun <T : TextView> T.changeTextWithAnimation(text: String){
    Timber.d("Cancel current animation")
    animate().cancel()

    // When the text already matches, it is set without fading out and alpha is brought back to 1,
    // undoing any fade cancelled just above.
    if (this.text.toString() != text)
        doWithAlphaAnimation {
            it.setText(text)
        }
    else {
        Timber.d("Set text $text")
        setText(text)
        animate().setDuration(AnimationUtil.SHORT_DURATION).alpha(1f).start()
    }
}
