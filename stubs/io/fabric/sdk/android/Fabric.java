// Stand-in for the Fabric SDK, not the real thing: with() only keeps the kits it is given and logs
// their names; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Crashlytics> kits = new ArrayList<>();

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... newKits) {
        kits.addAll(Arrays.asList(newKits));
        Log.i("Fabric", "started with " + kits.size() + " kit(s)");
    }
}
