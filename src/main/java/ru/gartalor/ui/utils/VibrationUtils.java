/*
 * Gives a short haptic pulse of DEFAULT_VIBRATION_TIME milliseconds, does nothing without a
 * vibrator, and logs any failure instead of throwing it.
 */
package ru.gartalor.ui.utils;

import android.content.Context;
import android.os.Vibrator;

import timber.log.Timber;

public class VibrationUtils {

    public static final int DEFAULT_VIBRATION_TIME = 50;

    public static void vibrateShort(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(DEFAULT_VIBRATION_TIME);
            }
        } catch (Throwable e) {
            Timber.e(e, "Couldn't vibrate");
        }
    }
}
