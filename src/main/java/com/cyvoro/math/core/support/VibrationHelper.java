package com.cyvoro.math.core.support;

import android.content.Context;
import android.os.Vibrator;

import com.cyvoro.math.core.maa;

/**
 * Buzzes through the system Vibrator; the callers check the vibration setting.
 */
public class VibrationHelper {

    /** The game-over buzz. */
    public static void vibrate() {
        vibrate(500);
    }

    /** The short buzz when vibration is switched on. */
    public static void vibrateShort() {
        vibrate(100);
    }

    private static void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) maa.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }
}
