/*
 * Draws its image clipped to a circle and can overlay a second drawable, clipped to a small circle
 * centred on the main circle's edge and outlined by a stroked contour. The init block reads the
 * companion drawable and its angle, alpha, offsets, size and contour from XML attributes.
 * onSizeChanged turns those into cached paths, bounds and contour geometry for the current size.
 * onDraw only replays that cached state, so the geometry is correct only after a size pass.
 */
package ru.gartalor.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Path.Direction
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import kotlin.LazyThreadSafetyMode
import kotlin.math.cos
import kotlin.math.sin

import ru.gartalor.R

/**
 * Класс кастомной ImageView c поддержкой отображения дополнительного
 * изображения на окружности
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {
    private val circlePath = Path()
    /**
     * NONE skips locking because the view is used on one thread; the path is built only when a
     * companion drawable exists.
     */
    private val drawableCirclePath by lazy(LazyThreadSafetyMode.NONE) { Path() }
    private val drawableContourPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }
    /**
     * Measured counterclockwise from the positive x-axis, since onSizeChanged subtracts the sine
     * from the y coordinate.
     */
    private var angleInRadians = Math.toRadians(DEFAULT_ANGLE.toDouble())
    //Drawable to be used as a drawable on circle
    private var companionDrawable: Drawable? = null
    private var drawableHorizontalOffset = 0F
    private var drawableVerticalOffset = 0F
    private var drawableWidth = 0F
    private var drawableHeight = 0F
    private var contourCenterX = 0F
    private var contourCenterY = 0F
    private var contourRadius = 0F

    init {
        if (attrs != null) {
            // The finally block recycles the typed array even when reading an attribute throws.
            lateinit var typedArray: TypedArray
            try {
                typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0)
                // The other attributes are read only if the drawable resolves.
                val drawableResId = typedArray.getResourceId(R.styleable.CircleImageView_companionDrawable, -1)
                if (drawableResId != -1) {
                    companionDrawable = ContextCompat.getDrawable(context, drawableResId)
                    if (companionDrawable != null) {
                        // The remainder keeps the sign, so 405 becomes 45 while -45 stays -45,
                        // which points the same way as 315.
                        angleInRadians = Math.toRadians(
                            (typedArray.getInt(R.styleable.CircleImageView_companionDrawableAngle, DEFAULT_ANGLE) % 360).toDouble()
                        )
                        // Alpha values outside 0..255 become fully opaque.
                        companionDrawable!!.alpha = checkAlpha(typedArray.getInt(R.styleable.CircleImageView_companionDrawableAlpha, DEFAULT_ALPHA))
                        drawableHorizontalOffset = typedArray.getDimension(R.styleable.CircleImageView_companionDrawableHorizontalOffset, 0F)
                        drawableVerticalOffset = typedArray.getDimension(R.styleable.CircleImageView_companionDrawableVerticalOffset, 0F)
                        val defaultDrawableSize = resources.getDimension(R.dimen.standard_margin)
                        drawableWidth = typedArray.getDimension(R.styleable.CircleImageView_companionDrawableWidth, defaultDrawableSize)
                        drawableHeight = typedArray.getDimension(R.styleable.CircleImageView_companionDrawableHeight, defaultDrawableSize)
                        val defaultDrawableContourSize = resources.getDimension(R.dimen.size_1dp)
                        drawableContourPaint.strokeWidth =
                            typedArray.getDimension(R.styleable.CircleImageView_companionDrawableContourWidth, defaultDrawableContourSize)
                        drawableContourPaint.color = typedArray.getColor(R.styleable.CircleImageView_companionDrawableContourColor, Color.WHITE)
                    }
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Halving by shift drops the remainder, so a width of 201 gives a centre x of 100.
        val centerX = (w shr 1).toFloat()
        val centerY = (h shr 1).toFloat()
        // The radius fits the padded area, while the centre is the middle of the whole view.
        val radius = Math.min(
            ((w - paddingRight - paddingLeft) shr 1).toFloat(),
            ((h - paddingBottom - paddingTop) shr 1).toFloat()
        )
        // The paths are reset, so only the circles of the current size clip.
        circlePath.reset()
        circlePath.addCircle(centerX, centerY, radius, Direction.CCW)
        // Example: a 200 by 200 view without padding has centre 100,100 and radius 100; at the
        // default 315 degrees cos is about 0.707 and sin about -0.707, so the companion centre
        // lands near 170.7,170.7, the lower right.
        companionDrawable?.let { drawable ->
            val companionDrawableCenterX = (centerX +
                    (radius * cos(angleInRadians) + drawableHorizontalOffset)).toFloat()
            // Because the offset is subtracted inside the bracket, a positive vertical offset
            // moves the drawable down, and a positive horizontal offset moves it right.
            val companionDrawableCenterY = (centerY -
                    (radius * sin(angleInRadians) - drawableVerticalOffset)).toFloat()
            contourCenterX = companionDrawableCenterX
            contourCenterY = companionDrawableCenterY
            // For a 20 by 16 drawable the clip radius is 8, so corners beyond that circle are cut
            // off.
            val drawableRadius = Math.min(drawableWidth / 2, drawableHeight / 2)
            // Half a stroke is added so the stroke's inner edge meets the clip circle; a 2 px
            // stroke gives radius 9, painting from 8 to 10.
            contourRadius = drawableRadius + drawableContourPaint.strokeWidth / 2
            drawableCirclePath.reset()
            drawableCirclePath.addCircle(
                companionDrawableCenterX, companionDrawableCenterY,
                drawableRadius, Direction.CCW
            )
            // Bounds are truncated to whole pixels, so they can differ from the float clip circle
            // by under one pixel.
            drawable.setBounds(
                (companionDrawableCenterX - drawableWidth / 2).toInt(),
                (companionDrawableCenterY - drawableHeight / 2).toInt(),
                (companionDrawableCenterX + drawableWidth / 2).toInt(),
                (companionDrawableCenterY + drawableHeight / 2).toInt()
            )
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            with(it) {
                save()
                // The clip is restored before the companion is drawn, so the companion, which
                // straddles the edge, is not cut by the main circle.
                clipPath(circlePath)
                super.onDraw(this)
                restore()
                // The contour is drawn after the second restore, so the stroke lies outside the
                // drawable's clip and stays fully visible.
                companionDrawable?.let { drawable ->
                    save()
                    clipPath(drawableCirclePath)
                    drawable.draw(this)
                    restore()
                    //Draw contour
                    drawCircle(
                        contourCenterX, contourCenterY, contourRadius, drawableContourPaint
                    )
                }
            }
        }
    }

    /**
     * Example: 300 or -1 both give 255.
     */
    private fun checkAlpha(alpha: Int): Int {
        return if (alpha in 0..255) alpha else 255
    }

    companion object {
        private const val DEFAULT_ALPHA = 255
        /**
         * 315 degrees places the companion at the lower right.
         */
        private const val DEFAULT_ANGLE = 315
    }
}
