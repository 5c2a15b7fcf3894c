/*
 * A clickable text span that paints a grey background while pressed and can fire its click after a
 * delay. A touch handler sets the press and schedules or cancels the click.
 */
package ru.gartalor.ui.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.annotation.UiThread;

public abstract class TouchableSpan extends ClickableSpan {
    private Handler handler = new Handler(Looper.getMainLooper());
    boolean mPressed;
    private Runnable mClickRunnable;

    public static final int DELAY_MILLIS = 500;

    public void setPressed(boolean isSelected) {
        mPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the background is set; because super is not called, the text keeps its normal
        // colour and gets no underline.
        ds.bgColor = mPressed ? 0xffe6e6e6 : Color.TRANSPARENT;
    }

    @UiThread
    public void scheduleClick(final TextView textView) {
        cancelClick();
        mClickRunnable = () -> onClick(textView);
        handler.postDelayed(() -> {
            // A cancel or a second schedule nulls mClickRunnable, so a stale callback does
            // nothing.
            if (mClickRunnable != null) {
                mClickRunnable.run();
                mClickRunnable = null;
            }
        }, DELAY_MILLIS);
    }

    @UiThread
    public void cancelClick() {
        // The posted callback wraps mClickRunnable, so all of this span's own handler's callbacks go.
        handler.removeCallbacksAndMessages(null);
        mClickRunnable = null;
    }

    @UiThread
    public boolean hasScheduledClick() {
        return mClickRunnable != null;
    }
}
