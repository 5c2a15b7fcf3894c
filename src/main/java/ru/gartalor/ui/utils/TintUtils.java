/*
 * Applies a colour tint to image views, drawables and progress bars. The drawable overloads wrap
 * and mutate the drawable and return the tinted copy, which callers must set back, as
 * tintDrawables does for both progress bar drawables.
 */
package ru.gartalor.ui.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtils {
    /**
     * Сделать подмену на тонированное изображение
     */
    public static void tint(ImageView img, int res) {
        // res is a colour resource id, resolved through the view's context; setColorFilter(int)
        // applies it with SRC_ATOP.
        img.setColorFilter(img.getContext().getResources().getColor(res));
    }

    public static Drawable tint(Drawable originDrawable, @ColorInt int colorInt) {
        return tint(originDrawable, colorInt, PorterDuff.Mode.SRC_ATOP);
    }

    public static Drawable tint(Drawable originDrawable,
                                @ColorInt int colorInt,
                                @Nullable PorterDuff.Mode mode) {
        // перенесём в обёртку, чтобы она поддерживала цветовые фильтры
        Drawable wrapped = DrawableCompat.wrap(originDrawable);
        // Mutating first stops the tint mode and tint spreading to other drawables sharing this
        // resource's state. Callers must use the returned drawable, not the original.
        wrapped.mutate();
        // A null mode leaves the tint mode unchanged.
        if (mode != null) {
            DrawableCompat.setTintMode(wrapped, mode);
        }
        DrawableCompat.setTint(wrapped, colorInt);
        return wrapped;
    }

    public static void tintDrawables(ProgressBar progressBar, @ColorInt int colorInt) {
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            // MULTIPLY keeps the drawable's own shading and darkens it by the colour, unlike the
            // SRC_ATOP used by the two-argument tint.
            progressBar.setIndeterminateDrawable(tint(indeterminateDrawable, colorInt, PorterDuff.Mode.MULTIPLY));
        }
        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(tint(progressDrawable, colorInt, PorterDuff.Mode.MULTIPLY));
        }
    }

    private static Drawable tintMultiply(int colorInt, Drawable indeterminateDrawable) {
        indeterminateDrawable.setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
        return indeterminateDrawable;
    }
}
