package com.cyvoro.math.core.support;

/**
 * The game state that ma, ha and the settings dialog share.
 */
public class GameData {

    private static final GameData instance = new GameData();

    private final Preferences preferences = new Preferences();
    /** A colour resource id. */
    private int backgroundColor;

    public static GameData getInstance() {
        return instance;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /** The best score, kept across starts. */
    public int getMaxScore() {
        return preferences.getMaxScore();
    }

    /** Keeps the score when it beats the best one. */
    public void updateMaxScore(int score) {
        if (score > preferences.getMaxScore()) {
            preferences.setMaxScore(score);
        }
    }

    public boolean isVibrationOn() {
        return preferences.getVibrationState();
    }

    public void setBackgroundColor(int colorRes) {
        backgroundColor = colorRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
