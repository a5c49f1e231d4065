// Stand-in for the Google Sign-In API, not the real thing: the signed-in state is one flag in the
// app's SharedPreferences file "games_stand_in". The sign-in screen is any activity answering the
// Intent ACTION_SIGN_IN for a result: RESULT_OK signs in; any other result fails with the int extra
// EXTRA_STATUS, or STATUS_CANCELLED when it is absent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "stand.in.games.SIGN_IN";
    public static final String EXTRA_STATUS = "stand.in.games.STATUS";
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CANCELLED = 16;

    private static final String KEY_SIGNED_IN = "signed_in";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return store(context).getBoolean(KEY_SIGNED_IN, false) ? new GoogleSignInAccount() : null;
    }

    public static Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Reads the sign-in screen's result, signs in on RESULT_OK and returns the status. */
    public static int signInFromResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            store(context).edit().putBoolean(KEY_SIGNED_IN, true).apply();
            return STATUS_SUCCESS;
        }
        return data == null ? STATUS_CANCELLED : data.getIntExtra(EXTRA_STATUS, STATUS_CANCELLED);
    }

    public static void signOut(Context context) {
        store(context).edit().putBoolean(KEY_SIGNED_IN, false).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("games_stand_in", Context.MODE_PRIVATE);
    }
}
