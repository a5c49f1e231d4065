package com.cyvoro.math.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvoro.math.core.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GamesRulesTest {

    /**
     * Hands each activity result on to the manager, so a result fed in by Robolectric reaches it.
     * Callbacks are appended in the order they fire.
     */
    public static class Host extends Activity implements GamesCallback {
        final List<String> calls = new ArrayList<>();
        GamesSignInManager manager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            manager = new GamesSignInManager(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            manager.onActivityResult(requestCode, resultCode, data);
        }

        public void onSignedInResult(int requestCode) { calls.add("signedIn " + requestCode); }
        public void onSignInError(int status) { calls.add("signInError " + status); }
        public void onError(int status) { calls.add("error " + status); }
        public void onSignedOut() { calls.add("signedOut"); }
        public void onNoAccount() { calls.add("noAccount"); }
    }

    private Host host;

    @Before
    public void setUp() {
        // setup() runs onCreate, so host.manager exists before any test starts.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private void signIn(int requestCode, int resultCode, Integer status) {
        host.manager.startSignIn(requestCode);
        assertTrue(host.manager.isSignInInProgress());
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        Intent result = status == null ? null
                : new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, status);
        shadowOf(host).receiveResult(started.intent, resultCode, result);
        assertFalse(host.manager.isSignInInProgress());
    }

    @Test
    public void interactiveSignInIsRetriedOncePerInterval() {
        Preferences preferences = GameData.getInstance().getPreferences();
        // A last login at time 0 is far outside any interval, so a retry is due.
        preferences.setLastLoginTime(0);
        assertTrue(host.manager.shouldRetrySignIn());
        long now = TimeUtil.currentTimeMillis();
        // The last login falls 60 seconds inside the interval, so no retry is due. One millisecond
        // past the interval, a retry is due again.
        preferences.setLastLoginTime(now - GamesSignInManager.RETRY_INTERVAL_MILLIS + 60000);
        assertFalse(host.manager.shouldRetrySignIn());
        preferences.setLastLoginTime(now - GamesSignInManager.RETRY_INTERVAL_MILLIS - 1);
        assertTrue(host.manager.shouldRetrySignIn());
    }

    @Test
    public void eachSignInOutcomeReachesItsCallback() {
        // There is no account yet, so a silent sign-in only reports noAccount.
        host.manager.silentSignIn(9001);
        // Each failed result fires onSignInError and then onError with the same status: 7 from the
        // extra here, and 4 for a RESULT_FIRST_USER result below.
        signIn(9001, Activity.RESULT_CANCELED, 7);
        signIn(9003, Activity.RESULT_FIRST_USER, 4);
        signIn(9001, Activity.RESULT_CANCELED, null);
        // RESULT_OK signs in and reports the request code of that attempt, 9002.
        signIn(9002, Activity.RESULT_OK, null);
        assertTrue(host.manager.isSignedIn());
        // Once an account exists, a silent sign-in reports signedIn with its own code, 9001.
        host.manager.silentSignIn(9001);
        host.manager.signOut();
        assertFalse(host.manager.isSignedIn());
        assertEquals(Arrays.asList("noAccount", "signInError 7", "error 7", "signInError 4",
                "error 4", "signInError " + GoogleSignIn.STATUS_CANCELLED,
                "error " + GoogleSignIn.STATUS_CANCELLED, "signedIn 9002", "signedIn 9001",
                "signedOut"), host.calls);
    }

    @Test
    public void aScoreUnlocksTheAchievementsItReaches() {
        AchievementUnlocker unlocker = new AchievementUnlocker(host.manager);
        LeaderboardSubmitter submitter = new LeaderboardSubmitter(host.manager);
        // Both calls happen before sign-in. The later assertions find no achievements unlocked and
        // only the score 12 submitted, so these calls left nothing behind.
        unlocker.unlockForScore(100);
        submitter.submitScore(100);
        signIn(9001, Activity.RESULT_OK, null);
        assertEquals(ids(), unlocked());
        // A score of 9 reaches only the first threshold. A score of 10 adds beginner, and 99 adds
        // the next four as well.
        unlocker.unlockForScore(9);
        assertEquals(ids(R.string.achievement_first_time), unlocked());
        unlocker.unlockForScore(10);
        assertEquals(ids(R.string.achievement_first_time, R.string.achievement_beginner),
                unlocked());
        unlocker.unlockForScore(99);
        assertEquals(ids(R.string.achievement_first_time, R.string.achievement_beginner,
                R.string.achievement_amateur, R.string.achievement_talented,
                R.string.achievement_expert, R.string.achievement_master), unlocked());
        // 100 adds exactly one more id, giving 7. The ids form a set, so unlocking an achievement
        // again never adds a duplicate.
        unlocker.unlockForScore(100);
        assertEquals(7, unlocked().size());
        submitter.submitScore(12);
        assertEquals(Arrays.asList(12L), Games.getLeaderboardsClient(host,
                GoogleSignIn.getLastSignedInAccount(host))
                .getScores(host.getString(R.string.leaderboard_leaderboard)));
    }

    private Set<String> unlocked() {
        return Games.getAchievementsClient(host, GoogleSignIn.getLastSignedInAccount(host))
                .getUnlocked();
    }

    /**
     * Turns string resource ids into the achievement id strings that the unlocker passes to the
     * client.
     */
    private Set<String> ids(int... resIds) {
        Set<String> ids = new HashSet<>();
        for (int resId : resIds) {
            ids.add(host.getString(resId));
        }
        return ids;
    }
}
