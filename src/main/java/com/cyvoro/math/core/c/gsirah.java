/*
 * Alert built on AlertBase with a message, a cancel action and a Google sign-in button, whose
 * texts come from a native method in native-lib. The constructor looks up the views and styles
 * them. A click on the sign-in button reaches the listener's onPositive, and any other click
 * reaches onNegative, each with the dialog kind. Touches on the cancel text swap its color and the
 * cancel image's pressed state. setListener must run before the first click, because onClick uses
 * the listener directly.
 */
package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shobhitpuri.custombuttons.GoogleSignInButton;
import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.maa;

public class gsirah extends AlertBase implements View.OnClickListener, View.OnTouchListener {

    private AppCompatTextView alertText, cancelText;
    private ImageView cancelImage;
    private GoogleSignInButton googleSignInButton;
    private AlertActionListener listener;

    static {
        // Loaded once when the class is first initialised, before any instance can call the native
        // method.
        System.loadLibrary("native-lib");
    }

    public gsirah(View view, ViewGroup container,
                  Point size, DialogKind dk) {
        super(view, container, size, dk);
        alertText = view.findViewById(AppResources.IdRes.alertText);
        cancelText = view.findViewById(AppResources.IdRes.cancelTextView);
        cancelImage = view.findViewById(AppResources.IdRes.cancelImageView);
        googleSignInButton = view.findViewById(AppResources.IdRes.googleSignInButton);
        // Runs after all four lookups, because setupViews uses every one of them.
        setupViews();
    }

    private void setupViews(){
        alertText.setText(retrieveGSIAVHRes(401));
        cancelText.setText(retrieveGSIAVHRes(402));
        cancelImage.setBackgroundResource(AppResources.DrawableRes.alert_button_background);
        cancelText.setTextColor(maa.getAppContext().getResources().getColor(AppResources.ColorRes.alertActionButtonBackgroundSelectedColor));
        cancelText.setOnClickListener(this);
        cancelText.setOnTouchListener(this);
        // The sign-in button gets no touch listener, so only the cancel text gets the color
        // feedback in onTouch.
        googleSignInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only cancelText and googleSignInButton register this listener, so the else branch is the
        // cancel action.
        if( v.equals(googleSignInButton))
            listener.onPositive(dialogKind);
        else
            listener.onNegative(dialogKind);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because cancelText is the only view given this touch listener.
        AppCompatTextView view = (AppCompatTextView) v;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                view.setTextColor(maa.getAppContext().getResources().getColor(AppResources.ColorRes.White));
                cancelImage.setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setTextColor(maa.getAppContext().getResources().getColor(AppResources.ColorRes.alertActionButtonBackgroundSelectedColor));
                cancelImage.setPressed(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires on
        // release.
        return false;
    }

    public void setListener(AlertActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns display text for an integer id and is implemented in native code.
     */
    public native String retrieveGSIAVHRes(int resId);
}
