/*
 * Yes/no alert on AlertBase, with message and button labels from a native method and each answer a
 * text view drawn over an image background. A click on the yes text goes to the listener's
 * onPositive; a click on the no text goes to onNegative, each with the dialog kind. While a text
 * is pressed it turns white and the image behind it shows a pressed state. Release or cancel
 * restores the alert color and clears the pressed state. The listener must be set before the first
 * click.
 */
package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.maa;

public class gsocah extends AlertBase implements View.OnClickListener, View.OnTouchListener {

    private AppCompatTextView alertText, yesText, noText;
    private ImageView yesImage, noImage;
    private AlertActionListener listener;

    public gsocah(View view, ViewGroup container,
                  Point size, DialogKind dk) {
        super(view, container, size, dk);
        alertText = view.findViewById(AppResources.IdRes.alertText);
        yesImage = view.findViewById(AppResources.IdRes.yesimageview);
        yesText = view.findViewById(AppResources.IdRes.yestextview);
        noImage = view.findViewById(AppResources.IdRes.noimageview);
        noText = view.findViewById(AppResources.IdRes.notextview);
        // The views must be found first, because setupViews styles and wires every one of them.
        setupViews();
    }

    private void setupViews(){
        alertText.setText(retrieveGSOCVHRes(501));
        yesText.setText(retrieveGSOCVHRes(502));
        noText.setText(retrieveGSOCVHRes(503));
        yesImage.setBackgroundResource(AppResources.DrawableRes.alert_button_background);
        noImage.setBackgroundResource(AppResources.DrawableRes.alert_button_background);
        // Looked up once and shared by both labels; onTouch looks the same color up again on
        // release.
        int alertColor = maa.getAppContext().getResources().getColor(AppResources.ColorRes.alertActionButtonBackgroundSelectedColor);
        yesText.setTextColor(alertColor);
        noText.setTextColor(alertColor);
        noText.setOnClickListener(this);
        yesText.setOnClickListener(this);
        noText.setOnTouchListener(this);
        yesText.setOnTouchListener(this);
    }

    public void setListener(AlertActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only yesText and noText register this listener, so anything other than yesText is the no
        // answer.
        if( v.equals(yesText))
            listener.onPositive(dialogKind);
        else
            listener.onNegative(dialogKind);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppCompatTextView view = (AppCompatTextView) v;
        // Pairs the touched text with its image; any view other than yesText maps to noImage.
        ImageView iv = view.equals(yesText) ? yesImage : noImage;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                view.setTextColor(maa.getAppContext().getResources().getColor(AppResources.ColorRes.White));
                iv.setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.setTextColor(maa.getAppContext().getResources().getColor(AppResources.ColorRes.alertActionButtonBackgroundSelectedColor));
                iv.setPressed(false);
                break;
        }
        // The touch is not consumed, so the click listener still runs after ACTION_UP.
        return false;
    }

    /**
     * Returns display text for an integer id from native code.
     */
    public native String retrieveGSOCVHRes(int resId);
}
