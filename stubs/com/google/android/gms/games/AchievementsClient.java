// Stand-in for the Google Play Games API, not the real thing: the unlocked achievement ids are a
// set kept in SharedPreferences; the show-intent is a plain Intent with ACTION_SHOW_ACHIEVEMENTS.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "stand.in.games.SHOW_ACHIEVEMENTS";

    private static final String KEY_UNLOCKED = "unlocked";

    private final SharedPreferences store;

    AchievementsClient(SharedPreferences store) {
        this.store = store;
    }

    public void unlock(String achievementId) {
        Set<String> unlocked = getUnlocked();
        unlocked.add(achievementId);
        store.edit().putStringSet(KEY_UNLOCKED, unlocked).apply();
    }

    public Set<String> getUnlocked() {
        return new HashSet<>(store.getStringSet(KEY_UNLOCKED, new HashSet<String>()));
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
