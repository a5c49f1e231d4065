package com.cyvoro.math.core.support;

import android.app.Activity;

import com.cyvoro.math.core.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;

/**
 * Unlocks, while the player is signed in, every achievement whose score a finished game reaches.
 */
public class AchievementUnlocker {

    /**
     * Achievements and the score each needs: first time 0 (any finished game), beginner 10,
     * amateur 20, talented 30, expert 50, master 75, explorer 100.
     */
    private static final int[] ACHIEVEMENTS = {
            R.string.achievement_first_time, R.string.achievement_beginner,
            R.string.achievement_amateur, R.string.achievement_talented,
            R.string.achievement_expert, R.string.achievement_master,
            R.string.achievement_explorer};
    private static final int[] THRESHOLDS = {0, 10, 20, 30, 50, 75, 100};

    private final GamesSignInManager signInManager;

    public AchievementUnlocker(GamesSignInManager signInManager) {
        this.signInManager = signInManager;
    }

    public void unlockForScore(int score) {
        GoogleSignInAccount account = signInManager.getAccount();
        if (account == null) {
            return;
        }
        Activity activity = signInManager.getActivity();
        AchievementsClient achievements = Games.getAchievementsClient(activity, account);
        for (int i = 0; i < ACHIEVEMENTS.length && score >= THRESHOLDS[i]; i++) {
            achievements.unlock(activity.getString(ACHIEVEMENTS[i]));
        }
    }
}
