// Stand-in for the Google Play Games API, not the real thing: hands out small clients whose state
// (scores, unlocked achievements) is kept in the app's SharedPreferences file "games_stand_in".
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {

    private Games() {
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(store(context));
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(store(context));
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("games_stand_in", Context.MODE_PRIVATE);
    }
}
