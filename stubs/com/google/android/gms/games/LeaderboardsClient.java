// Stand-in for the Google Play Games API, not the real thing: each leaderboard is the list of
// scores submitted to its id, kept in SharedPreferences; its show-intent is a plain Intent with
// ACTION_SHOW_LEADERBOARD and the id in EXTRA_LEADERBOARD_ID.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "stand.in.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "stand.in.games.LEADERBOARD_ID";

    private final SharedPreferences store;

    LeaderboardsClient(SharedPreferences store) {
        this.store = store;
    }

    public void submitScore(String leaderboardId, long score) {
        List<Long> scores = getScores(leaderboardId);
        scores.add(score);
        store.edit().putString(key(leaderboardId), TextUtils.join(",", scores)).apply();
    }

    public List<Long> getScores(String leaderboardId) {
        List<Long> scores = new ArrayList<>();
        String saved = store.getString(key(leaderboardId), "");
        for (String score : TextUtils.split(saved, ",")) {
            scores.add(Long.parseLong(score));
        }
        return scores;
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    private static String key(String leaderboardId) {
        return "scores/" + leaderboardId;
    }
}
