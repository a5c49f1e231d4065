// Stand-in for the Answers analytics kit, not the real thing: each custom event is written to
// android.util.Log (tag "Answers") with its name and attributes instead of being sent.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
