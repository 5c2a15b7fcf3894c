/*
 * Describes an image either as a bare drawable resource id or as another ImageResource paired with
 * a ColorResource tint; being sealed, it lets callers cover both cases exhaustively with when.
 */
package ru.gartalor.ui.common

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

sealed class ImageResource {
    companion object {
        fun res(@DrawableRes drawableRes: Int) =
            ResImageResource(drawableRes)

        fun tinted(@DrawableRes drawableRes: Int, colorResource: ColorResource) =
            TintedResImageResource(ResImageResource(drawableRes), colorResource)

        /**
         * The raw colour id is wrapped through ColorResource.res so both tinted overloads yield
         * the same shape.
         */
        fun tinted(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int) =
            TintedResImageResource(ResImageResource(drawableRes), ColorResource.res(colorRes))

    }

    class ResImageResource(val drawableRes: Int) : ImageResource()

    /**
     * The inner image is typed as ImageResource, so a tint can wrap any case, although the
     * companion factories only ever wrap a plain drawable.
     */
    class TintedResImageResource(
        val imageResource: ImageResource,
        val colorResource: ColorResource
    ) : ImageResource()
}
