/*
 * Logs, under a debug tag, how long has passed since the previous mark and since start, with the
 * current thread name. Example: started at 0 ms, marks at 120 ms and 300 ms log "120ms. Total:
 * 120ms" and then "180ms. Total: 300ms".
 */
package com.telmetec.commons.utils;

import android.util.Log;

public class TimeMeasure {

    private final String tag;
    private long start;
    private long prev;

    private TimeMeasure(String tag) {
        this.tag = "TimeMeasure|" + tag;
    }

    public static TimeMeasure start(String tag) {
        final TimeMeasure measure = new TimeMeasure(tag);
        measure.start();
        return measure;
    }

    /**
     * Resets both reference points, so the next log measures from now for both the step time and
     * the total.
     */
    public void start() {
        start = prev = System.currentTimeMillis();
    }

    public void log(String message) {
        final long now = System.currentTimeMillis();
        Log.d(tag,
                Thread.currentThread().getName() + " | "
                        + message + " " + (now - prev) + "ms. Total: "
                        + (now - start) + "ms"
        );
        // Moving prev forward makes each log show only the time since the previous call.
        prev = now;
    }
}
