/*
 * Base for the app's activities: after the AppCompat setup in onCreate it sets the window to full
 * screen, so each subclass that calls super.onCreate starts without the status bar.
 */
package com.cyvoro.math.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class BaseActivity extends AppCompatActivity{

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
