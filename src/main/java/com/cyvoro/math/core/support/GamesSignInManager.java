package com.cyvoro.math.core.support;

import android.app.Activity;
import android.content.Intent;

import com.cyvoro.math.core.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

/**
 * Signs the player in and out of the games service for one activity, which is also the
 * {@link GamesCallback} told of each outcome.
 */
public class GamesSignInManager {

    /** An interactive sign-in is offered again at most once a day after the last attempt. */
    public static final long RETRY_INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final GamesCallback callback;
    private boolean signInInProgress;

    public GamesSignInManager(Activity activity) {
        this.activity = activity;
        this.callback = (GamesCallback) activity;
    }

    public boolean isSignedIn() {
        return getAccount() != null;
    }

    public boolean isSignInInProgress() {
        return signInInProgress;
    }

    /** Succeeds only while an account is signed in; otherwise reports that there is none. */
    public void silentSignIn(int requestCode) {
        if (isSignedIn()) {
            callback.onSignedInResult(requestCode);
        } else {
            callback.onNoAccount();
        }
    }

    /** Opens the sign-in screen; it is in progress until its result reaches onActivityResult. */
    public void startSignIn(int requestCode) {
        signInInProgress = true;
        activity.startActivityForResult(GoogleSignIn.getSignInIntent(), requestCode);
    }

    /** True when no attempt time was saved yet, or the last one is at least the interval old. */
    public boolean shouldRetrySignIn() {
        long lastLoginTime = GameData.getInstance().getPreferences().getLastLoginTime();
        return lastLoginTime == 0
                || TimeUtil.currentTimeMillis() - lastLoginTime >= RETRY_INTERVAL_MILLIS;
    }

    public void signOut() {
        GoogleSignIn.signOut(activity);
        callback.onSignedOut();
    }

    public void showAchievements() {
        GoogleSignInAccount account = getAccount();
        if (account != null) {
            activity.startActivity(Games.getAchievementsClient(activity, account).getAchievementsIntent());
        }
    }

    public void showLeaderboard() {
        GoogleSignInAccount account = getAccount();
        if (account != null) {
            activity.startActivity(Games.getLeaderboardsClient(activity, account)
                    .getLeaderboardIntent(activity.getString(R.string.leaderboard_leaderboard)));
        }
    }

    /**
     * The sign-in screen is the only one this manager starts for a result, so every result the
     * activity passes on is its answer, also after the activity was recreated meanwhile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        signInInProgress = false;
        int status = GoogleSignIn.signInFromResult(activity, resultCode, data);
        if (status == GoogleSignIn.STATUS_SUCCESS) {
            callback.onSignedInResult(requestCode);
        } else {
            callback.onSignInError(status);
            callback.onError(status);
        }
    }

    Activity getActivity() {
        return activity;
    }

    GoogleSignInAccount getAccount() {
        return GoogleSignIn.getLastSignedInAccount(activity);
    }
}
