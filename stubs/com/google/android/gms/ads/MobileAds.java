// Stand-in for the Google Mobile Ads SDK, not the real thing: initialize only keeps the app id and
// logs it; there is no network and no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    static final String TAG = "Ads";

    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.i(TAG, "initialized for " + appId);
    }
}
