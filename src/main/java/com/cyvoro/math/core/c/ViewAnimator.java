/*
 * Plays a view animation loaded from an animation resource and reports its end to a listener.
 * start() loads a fresh Animation each time, attaches it to the weakly held view and registers
 * this object as its listener. onAnimationEnd sets the state to STOPPED and then calls back. A
 * start() made while the state is STARTED is ignored, so a running animation is never restarted
 * midway.
 */
package com.cyvoro.math.core.c;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

public class ViewAnimator implements Animation.AnimationListener {

    public enum AnimationState {STOPPED, STARTED, READY}

    /**
     * Package-private, and replaced by a newly loaded instance on every accepted start().
     */
    Animation animation;
    /**
     * A weak reference, so this animator does not keep the view alive; start() dereferences it
     * twice.
     */
    private WeakReference<View> viewRef;
    private AnimationState state;
    final AnimationEndListener listener;
    private int animationResId;

    public ViewAnimator(View view, int animResId, AnimationEndListener listener) {
        viewRef = new WeakReference<>(view);
        this.listener = listener;
        state = AnimationState.READY;
        animationResId = animResId;
    }

    public void start() {
        // READY and STOPPED both allow a start; only STARTED blocks it.
        if (state == AnimationState.STARTED)
            return;
        animation = AnimationUtils.loadAnimation(viewRef.get().getContext(), animationResId);
        viewRef.get().setAnimation(animation);
        animation.setAnimationListener(this);
        state = AnimationState.STARTED;
        animation.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The state is reset to STOPPED before the callback, so a listener that calls start()
        // inside onAnimationFinished gets a new run instead of being ignored.
        state = AnimationState.STOPPED;
        listener.onAnimationFinished(this);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface AnimationEndListener {
        void onAnimationFinished(ViewAnimator viewAnimator);
    }
}
