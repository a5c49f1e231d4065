/*
 * Counts started activities through lifecycle callbacks and tells the registered ActionListener
 * when the count falls to zero outside a configuration change. It also starts crash reporting and
 * exposes the application context and a shared ToggleState, which the game screen uses as its
 * background flag.
 */
package com.cyvoro.math.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.cyvoro.math.core.support.ToggleState;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

// defines the interactions with the activity lifecycle manager.
public class maa extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate and null before then.
     */
    private static Context appContext;
    /**
     * Static so ma can reach it through getBackgroundState without holding the application.
     */
    private static ToggleState backgroundState;
    /**
     * Set by ma in onCreate and cleared when the player stops the game. It is weak so the
     * application does not keep that screen alive.
     */
    public WeakReference<ActionListener> activityRef;
    int startedActivities = 0;

    /** Constructor */
    public maa() {
        // Created in the constructor, so getBackgroundState never returns null once the
        // application exists.
        backgroundState = new ToggleState();
        this.registerActivityLifecycleCallbacks(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ToggleState getBackgroundState() {
        return backgroundState;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        maa.appContext = getApplicationContext();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the next activity before stopping the previous one, so moving between
        // screens keeps the count above zero.
        startedActivities++;
        updateBackgroundState();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        updateBackgroundState();
    }

    // Tells the registered listener when no activity is started any more,
    // unless it is only being recreated for a configuration change.
    private void updateBackgroundState() {
        // For example, the count goes from 1 to 0 when the only started activity stops. The
        // listener is cast to Activity, so it must be one, and isChangingConfigurations keeps a
        // rotation from counting as going to the background.
        if(startedActivities == 0
                && activityRef != null
                && activityRef.get() != null
                && !((Activity) activityRef.get()).isChangingConfigurations()) {
           activityRef.get().onBackground(ActionListener.Background.BKG);
       }
    }
}
