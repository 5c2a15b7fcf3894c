/*
 * Turns touches on a TextView into presses and clicks on TouchableSpan ranges. On down it finds
 * the span under the finger, highlights and selects it, and schedules its delayed click. A move
 * off that span, or any other action such as a cancel, drops the press. On up it fires the click
 * at once unless the delayed click already ran. getPressedSpan maps the touch point to a text
 * offset, and findSpan looks for a span at that offset or close to it.
 */
package ru.gartalor.ui.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * The span picked on the last down; null when nothing is pressed or the press was dropped.
     */
    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, final Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));

                mPressedSpan.scheduleClick(textView);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan.cancelClick();
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            if (touchedSpan != null) {
                // Only the same span whose 500 ms click already ran is skipped; a quick tap, or a
                // release on a span other than the pressed one, clicks now and cancels any pending
                // delayed click.
                if (touchedSpan == mPressedSpan
                        && (mPressedSpan == null || !mPressedSpan.hasScheduledClick())) {
                    // let it be, the click came too late
                } else {
                    touchedSpan.onClick(textView);
                    touchedSpan.cancelClick();
                }
                Selection.removeSelection(spannable);
                touchedSpan.setPressed(false);
            }
            if (mPressedSpan != null) {
                mPressedSpan.cancelClick();
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.cancelClick();
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
            }
            Selection.removeSelection(spannable);
        }
        // Every event is consumed, including ones that hit no span.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touch coordinates are relative to the view; removing the padding and adding the scroll
        // offset gives layout coordinates.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan span = findSpan(layout, line, spannable, off, true);

        // With no hit, the line below and then the line above are tried at the same x, using the
        // exact offset only.
        if (span == null) {
            if (layout.getLineCount() > line + 1) {
                int nextLine = line + 1;
                off = layout.getOffsetForHorizontal(nextLine, x);
                span = findSpan(layout, nextLine, spannable, off, false);
                if (span != null) {
                    return span;
                }
            }
            if (line != 0) {
                int prevLine = line - 1;
                off = layout.getOffsetForHorizontal(prevLine, x);
                span = findSpan(layout, prevLine, spannable, off, false);
            }
        }
        return span;
    }

    private TouchableSpan findSpan(Layout layout, int line, Spannable spannable, int off, boolean nearby) {
        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        } else if (nearby) {
            // Widens the search to five characters on either side, clamped to the line: offset 12
            // on a line spanning 0..30 searches 7..17.
            int start = Math.max(off - 5, layout.getLineStart(line));
            int end = Math.min(off + 5, layout.getLineEnd(line));
            TouchableSpan[] links = spannable.getSpans(start, end, TouchableSpan.class);
            if (links.length > 0) {
                touchedSpan = links[0];
            }
        }
        return touchedSpan;
    }

    public static class Holder {
        /**
         * Shared instance: every TextView using it shares a single mPressedSpan.
         */
        public static final LinkTouchMovementMethod INSTANCE = new LinkTouchMovementMethod();
    }
}
