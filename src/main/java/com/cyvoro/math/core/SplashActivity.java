/*
 * Full-screen launch step that starts the ha activity and then finishes itself, so pressing back
 * does not return here.
 */
package com.cyvoro.math.core;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends BaseActivity{

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        startActivity(new Intent(this, ha.class));
        finish();
    }
}
