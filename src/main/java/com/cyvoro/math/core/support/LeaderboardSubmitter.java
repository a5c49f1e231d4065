/*
 * Submits a score to the games-service leaderboard for the signed-in account, and does nothing
 * when no account is signed in.
 */
package com.cyvoro.math.core.support;

import android.app.Activity;

import com.cyvoro.math.core.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

/**
 * Sends finished games' scores to the leaderboard while the player is signed in.
 */
public class LeaderboardSubmitter {

    private final GamesSignInManager signInManager;

    public LeaderboardSubmitter(GamesSignInManager signInManager) {
        this.signInManager = signInManager;
    }

    public void submitScore(int score) {
        // The account is fetched from the sign-in manager on each call, so a sign-out between
        // games takes effect without any state kept here.
        GoogleSignInAccount account = signInManager.getAccount();
        if (account == null) {
            return;
        }
        Activity activity = signInManager.getActivity();
        Games.getLeaderboardsClient(activity, account)
                .submitScore(activity.getString(R.string.leaderboard_leaderboard), score);
    }
}
