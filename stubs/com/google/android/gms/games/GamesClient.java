// Stand-in for the Google Play Games API, not the real thing: shows no pop-ups; it only keeps the
// view it is given and logs it.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {

    private View popupView;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        popupView = view;
        Log.i("Games", "pop-ups over " + popupView);
    }
}
