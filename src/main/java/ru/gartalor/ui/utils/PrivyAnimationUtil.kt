/*
 * Animates views in and out: FAB-style scale and fade, sideways fade slides, vertical shifts,
 * toolbar hide and show, and an endless back-and-forth move. Most helpers drive the view's own
 * ViewPropertyAnimator, which is reused across calls, so each cancels the running one first and
 * the listeners detach themselves once they fire. The zoom and repeat helpers use the older
 * Animation API through startAnimation instead.
 */
package ru.gartalor.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.telmetec.commons.utils.FunctionUtils

object PrivyAnimationUtil {

    private const val FAB_LIKE_BUTTON_APPEAR_DURATION = 200L
    private const val FAB_LIKE_BUTTON_APPEAR_DURATION_SEMI = 80L

    private const val SLIDE_DURATION = 500L

    private val LINEAR_OUT_SLOW_IN_INTERPOLATOR = LinearOutSlowInInterpolator()
    private val FAST_OUT_LINEAR_IN_INTERPOLATOR = FastOutLinearInInterpolator()

    @JvmOverloads
    fun showLikeFab(view: View, runnable: Runnable = FunctionUtils.NO_ACTION): ViewPropertyAnimator {
        // Starts collapsed and transparent so the grow-in always begins at zero, even after a
        // half-finished hide.
        view.alpha = 0f
        view.scaleY = 0f
        view.scaleX = 0f
        view.visibility = View.VISIBLE

        view.animate().cancel()

        return view.animate().run {
            scaleX(1f)
            scaleY(1f)
            alpha(1f)
            setDuration(FAB_LIKE_BUTTON_APPEAR_DURATION)
            setInterpolator(LINEAR_OUT_SLOW_IN_INTERPOLATOR)
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The view reuses its animator, so the listener is dropped at once to keep it
                    // off later animations.
                    view.animate().setListener(null)
                    // Set again because cancelling an unfinished hideLikeFab fires its end
                    // listener, which sets GONE after the assignment above.
                    view.visibility = View.VISIBLE
                    runnable.run()
                }
            })
            this
        }
    }

    fun hideSlideDownWithAlpha(view: View): ViewPropertyAnimator {
        view.animate().cancel()
        // Starts 40 px to the left and slides back to 0 while fading, over the animator's default
        // duration.
        view.translationX = -40f
        return view.animate().run {
            setInterpolator(MaterialInterpolator())
            alpha(0f)
            translationX(0f)
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.animate().setListener(null)
                    view.visibility = View.GONE
                }
            })
            this
        }
    }

    fun showSlideFromUpWithAlpha(view: View): ViewPropertyAnimator {
        // Cancelling before the visibility change lets a pending hide listener set GONE first, so
        // VISIBLE stays.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.translationX = -40f
        return view.animate().run {
            setInterpolator(DecelerateInterpolator())
            alpha(1f)
            translationX(0f)
            this
        }
    }

    fun translateY(view: View, dy: Float) {
        view.animate().cancel()
        // translationY is an absolute offset from the layout position: calling twice with 100
        // leaves the view 100 px down, not 200.
        view.animate().translationY(dy)
                .setDuration(SLIDE_DURATION)
                .setInterpolator(MaterialInterpolator.getInstance())
                .start()
    }

    @JvmOverloads
    fun hideLikeFab(view: View, action: Runnable = FunctionUtils.NO_ACTION): ViewPropertyAnimator {
        view.animate().cancel()
        return view.animate().run {
            scaleX(0f)
            scaleY(0f)
            alpha(0f)
            setDuration(FAB_LIKE_BUTTON_APPEAR_DURATION)
            setInterpolator(FAST_OUT_LINEAR_IN_INTERPOLATOR)
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    view.visibility = View.GONE
                    action.run()
                }
            })
            this
        }
    }

    fun zoomOutView(view: View?) {
        // Only INVISIBLE is checked, so a GONE view still gets the animation and ends INVISIBLE.
        if (view != null && view.visibility != View.INVISIBLE) {
            val scale = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 150
                interpolator = MaterialInterpolator.getInstance()
            }
            view.clearAnimation()
            view.startAnimation(scale)
            // Hidden at once; the parent keeps drawing a child with a running animation, so the
            // 150 ms shrink toward the centre still shows.
            view.visibility = View.INVISIBLE
        }
    }

    fun zoomInView(view: View?) {

        if (view != null && view.visibility != View.VISIBLE) {
            val scale = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 150
                interpolator = MaterialInterpolator.getInstance()
            }
            view.clearAnimation()
            view.startAnimation(scale)
            view.visibility = View.VISIBLE
        }
    }

    fun hideToolbar(toolbar: Toolbar, animationMultiplier: Int) {
        // y is absolute, so -height puts the bottom edge at the parent's top; the delay is reset
        // because showToolbar leaves 120 ms on the shared animator, and a multiplier of 2 gives
        // 600 ms.
        toolbar.animate()
                .setInterpolator(MaterialInterpolator())
                .y(-toolbar.height.toFloat())
                .alpha(0f)
                .setStartDelay(0L)
                .setDuration(300L * animationMultiplier)
                .start()
    }

    fun showToolbar(toolbar: Toolbar, animationMultiplier: Int, initialToolbarTop: Int) {
        // initialToolbarTop must be recorded by the caller before hiding, since the hide moves y
        // away from it.
        toolbar.animate()
                .setInterpolator(MaterialInterpolator())
                .y(initialToolbarTop.toFloat())
                .alpha(1f)
                .setStartDelay(120L)
                .setDuration(420L * animationMultiplier)
                .start()
    }

    fun animateTranslateRepeat(
            view: View,
            dx: Float? = null,
            dy: Float? = null,
            duration: Long = 500L
    ) {
        if (dx == null && dy == null) {
            return
        }
        view.clearAnimation()
        TranslateAnimation(
                0f, dx ?: 0f,
                0f, dy ?: 0f
        ).apply {
            // The view swings from its place to dx, dy and back until clearAnimation; duration
            // covers one direction.
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            this.duration = duration
            interpolator = DecelerateInterpolator()
            view.startAnimation(this)
        }
    }

}
