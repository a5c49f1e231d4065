package com.cyvoro.math.core.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvoro.math.core.maa;

/**
 * The settings and counters kept across starts, in the SharedPreferences of the application.
 */
public class Preferences {

    private static final String FILE = "math_game";
    private static final String AUDIO = "audio", VIBRATION = "vibration", IAD_ATTEMPTS = "iad_attempts",
            LAST_LOGIN = "last_login", MAX_SCORE = "max_score";

    private SharedPreferences prefs() {
        return maa.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Sound is on until it is turned off. */
    public boolean getAudioState() {
        return prefs().getBoolean(AUDIO, true);
    }

    public void toggleAudio() {
        prefs().edit().putBoolean(AUDIO, !getAudioState()).apply();
    }

    /** Vibration is on until it is turned off. */
    public boolean getVibrationState() {
        return prefs().getBoolean(VIBRATION, true);
    }

    public void toggleVibration() {
        prefs().edit().putBoolean(VIBRATION, !getVibrationState()).apply();
    }

    /** Pause and game-over dialogs shown since the last interstitial ad. */
    public int getIadAttemptCount() {
        return prefs().getInt(IAD_ATTEMPTS, 0);
    }

    public void setIadAttemptCount(int count) {
        prefs().edit().putInt(IAD_ATTEMPTS, count).apply();
    }

    /** When an interactive sign-in was last started, 0 if never. */
    public long getLastLoginTime() {
        return prefs().getLong(LAST_LOGIN, 0);
    }

    public void setLastLoginTime(long time) {
        prefs().edit().putLong(LAST_LOGIN, time).apply();
    }

    public int getMaxScore() {
        return prefs().getInt(MAX_SCORE, 0);
    }

    public void setMaxScore(int score) {
        prefs().edit().putInt(MAX_SCORE, score).apply();
    }
}
