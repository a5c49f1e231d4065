package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * The base of every dialog: a view put over a container, centered and sized from the screen.
 */
public class AlertBase {

    public enum DialogKind {GAME_PAUSE, GAME_OVER, SETTINGS, GOOGLE_SIGN_IN_LEADER, GOOGLE_SIGN_IN_ACHIEVE,
        GOOGLE_SIGN_OUT_CONFIRMATION, N_INT_C}

    private static final int FADE_MILLIS = 250;

    protected DialogKind dialogKind;
    private final View view;
    private final ViewGroup container;
    private final Point screenSize;
    private boolean showing = false;

    public AlertBase(View view, ViewGroup container, Point screenSize, DialogKind dialogKind) {
        this.view = view;
        this.container = container;
        this.screenSize = screenSize;
        this.dialogKind = dialogKind;
    }

    /**
     * Puts the dialog over the container, fading in when asked; the callback, if any, runs once it
     * is shown. A dialog that is showing stays one.
     */
    public void show(boolean withAnimation, final PauseDialog.DialogCallback callback) {
        if (showing) {
            return;
        }
        showing = true;
        // A fade-out still under way is ended; it leaves the view in place since the dialog shows.
        view.clearAnimation();
        if (view.getParent() == null) {
            container.addView(view, new FrameLayout.LayoutParams(screenSize.x * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        fade(withAnimation, 0, 1, callback);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        dismiss(null);
    }

    /**
     * Takes the dialog away; the callback, if any, runs once it is gone.
     */
    public void dismiss(final PauseDialog.DialogCallback callback) {
        if (!showing) {
            if (callback != null) callback.onDone();
            return;
        }
        showing = false;
        fade(true, 1, 0, new PauseDialog.DialogCallback() {
            @Override
            public void onDone() {
                if (!showing) {
                    // Cleared first, or the container keeps drawing the view while it disappears.
                    view.clearAnimation();
                    container.removeView(view);
                }
                if (callback != null) callback.onDone();
            }
        });
    }

    private void fade(boolean animate, float from, float to, final PauseDialog.DialogCallback callback) {
        if (!animate) {
            if (callback != null) callback.onDone();
            return;
        }
        Animation fade = new AlphaAnimation(from, to);
        fade.setDuration(FADE_MILLIS);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }
}
