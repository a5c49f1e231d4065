/*
 * Settings alert on AlertBase with an ok button and two on/off toggles, the first bound to the
 * audio preference and the second to vibration. Labels and the on/off words come from a native
 * method. A toggle click flips its preference in GameData, plays a sound or short vibration when
 * the new state is on, then redraws both toggles from the stored preferences. The ok button only
 * reports onDialogConfirmed, since the toggles take effect at once. Touches tint views white, and
 * release restores each toggle's color from the Boolean kept in its tag.
 */
package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.maa;
import com.cyvoro.math.core.support.ButtonTint;
import com.cyvoro.math.core.support.GameData;
import com.cyvoro.math.core.support.Preferences;
import com.cyvoro.math.core.support.SoundPlayer;
import com.cyvoro.math.core.support.VibrationHelper;

public class svh extends AlertBase implements View.OnClickListener, View.OnTouchListener{

    private AppCompatTextView firstLabel, secondLabel;
    private ImageButton okButton;
    private AppCompatTextView firstValue, secondValue, title;
    /**
     * Must be set before the ok button is clicked, because onClick calls it directly.
     */
    private DialogStateListener listener;
    /**
     * Field initialisers run before the constructor body, so both colors and the player exist
     * before setupViews calls refreshToggles.
     */
    private int onColor = maa.getAppContext().
            getResources().getColor(AppResources.ColorRes.onSelectedColor);
    private int offColor = maa.getAppContext().
            getResources().getColor(AppResources.ColorRes.offSelectedColor);
    /**
     * Played when audio has just been switched on.
     */
    private MediaPlayer player = SoundPlayer.createButtonSound(maa.getAppContext());

    static {
        System.loadLibrary("native-lib");
    }

    public svh(View view, ViewGroup container,
               Point size, DialogKind dk) {
        super(view, container, size, dk);
        firstLabel = view.findViewById(AppResources.IdRes.firstLabel);
        secondLabel = view.findViewById(AppResources.IdRes.secondLabel);
        title = view.findViewById(AppResources.IdRes.alertTitle);
        okButton = view.findViewById(AppResources.IdRes.okbutton);
        firstValue = view.findViewById(AppResources.IdRes.firstLabelValue);
        secondValue = view.findViewById(AppResources.IdRes.secondLabelValue);
        setupViews();
    }

    private void setupViews() {
        title.setText(retrieveSVHRes(100));
        firstLabel.setText(retrieveSVHRes(103));
        secondLabel.setText(retrieveSVHRes(104));
        okButton.setOnClickListener(this);
        firstValue.setOnClickListener(this);
        secondValue.setOnClickListener(this);
        okButton.setOnTouchListener(this);
        firstValue.setOnTouchListener(this);
        secondValue.setOnTouchListener(this);
        okButton.setImageResource(AppResources.DrawableRes.ic_done_black_48dp);
        ButtonTint.tintButton(okButton, AppResources.ColorRes.alertActionButtonBackgroundSelectedColor);
        // Draws the toggles from the current preferences, so the dialog opens matching the stored
        // state.
        refreshToggles();
    }

    /**
     * Rebuilds both toggles from the preferences rather than flipping the views, so the display
     * follows the stored value. For example, audio on and vibration off gives the first toggle the
     * on background, onColor and the on text, and the second the off set.
     */
    private void refreshToggles() {
        Preferences pref = GameData.getInstance().getPreferences();
        boolean first = pref.getAudioState();
        boolean second = pref.getVibrationState();
        int on = AppResources.DrawableRes.on_button_background;
        int off = AppResources.DrawableRes.off_button_background;
        firstValue.setBackgroundResource(first ? on : off);
        secondValue.setBackgroundResource(second ? on : off);
        firstValue.setTextColor(first ? onColor : offColor);
        secondValue.setTextColor(second ? onColor : offColor);
        String onText = retrieveSVHRes(101);
        String offText = retrieveSVHRes(102);
        firstValue.setText(first ? onText : offText);
        secondValue.setText(second ? onText : offText);
        // The tag holds each toggle's state as a Boolean, and onTouch reads it on release to pick
        // onColor or offColor. It must therefore be set before any touch.
        firstValue.setTag(first);
        secondValue.setTag(second);
    }

    public void setListener(DialogStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Preferences pref = GameData.getInstance().getPreferences();
        // The ok button confirms without changing any preference.
        if (v.equals(okButton))
            listener.onDialogConfirmed(dialogKind);
        else {
            if (v.equals(firstValue)) {
                pref.toggleAudio();
                // Checked after the toggle, so the sound plays only when audio has just been
                // turned on.
                if (pref.getAudioState()) SoundPlayer.playIfAudioOn(player);
            } else if (v.equals(secondValue)) {
                pref.toggleVibration();
                if (pref.getVibrationState()) VibrationHelper.vibrateShort();
            }
            // Runs after either toggle, so texts, colors and tags all match the new preferences.
            refreshToggles();
        }
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // Only okButton is an ImageButton here; the two value texts go to the else branch.
        if (v instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ButtonTint.tintButton(imageButton, AppResources.ColorRes.White);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ButtonTint.tintButton(imageButton, AppResources.ColorRes.alertActionButtonBackgroundSelectedColor);
                    break;
            }
        } else {
            AppCompatTextView textView = (AppCompatTextView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    textView.setTextColor(maa.getAppContext().
                            getResources().getColor(AppResources.ColorRes.White));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Unboxes the Boolean tag set in refreshToggles to restore the color that
                    // matches the toggle's state.
                    textView.setTextColor((boolean) textView.getTag() ? onColor : offColor);
                    break;
            }
        }
        // Returning false lets onClick still run.
        return false;
    }

    public native String retrieveSVHRes(int resId);
}
