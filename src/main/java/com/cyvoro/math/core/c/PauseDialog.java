/*
 * Fills the pause and game-over layout and routes its two button taps to an AlertActionListener as
 * positive or negative, each tagged with the dialog's kind. The constructor looks up the views
 * once. setContent can then be called again to relabel the same dialog, for instance to swap the
 * resume and restart icons. setActionListener must be called before any tap. DialogCallback is the
 * hook that AlertBase runs when show or dismiss has finished.
 */
package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvoro.math.core.AppResources;

/**
 * The pause and game-over dialog of the game screen: a title, the score, the best score, a primary
 * button (resume or restart) and an exit button.
 */
public class PauseDialog extends AlertBase implements View.OnClickListener {

    private AppCompatTextView title, scoreLabel, scoreValue, bestLabel, bestValue;
    private ImageButton primaryButton, exitButton;
    private AlertActionListener listener;

    public PauseDialog(View view, ViewGroup container, Point size, DialogKind dk) {
        super(view, container, size, dk);
        title = view.findViewById(AppResources.IdRes.alertTitle);
        scoreLabel = view.findViewById(AppResources.IdRes.firstLabel);
        scoreValue = view.findViewById(AppResources.IdRes.firstLabelValue);
        bestLabel = view.findViewById(AppResources.IdRes.secondLabel);
        bestValue = view.findViewById(AppResources.IdRes.secondLabelValue);
        // The left button serves as the primary action and the right button as exit; onClick
        // relies on this mapping.
        primaryButton = view.findViewById(AppResources.IdRes.leftButton);
        exitButton = view.findViewById(AppResources.IdRes.rightButton);
        primaryButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Each argument goes straight into one view, and the two icons are drawable resource ids.
     */
    public void setContent(String title, String subtitle, String result, String label, String best,
                           int primaryIcon, int exitIcon) {
        this.title.setText(title);
        scoreLabel.setText(subtitle);
        scoreValue.setText(result);
        bestLabel.setText(label);
        bestValue.setText(best);
        primaryButton.setImageResource(primaryIcon);
        exitButton.setImageResource(exitIcon);
    }

    public void setActionListener(AlertActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than primaryButton counts as negative. This covers exitButton, the only
        // other view given this listener.
        if (v == primaryButton)
            listener.onPositive(dialogKind);
        else
            listener.onNegative(dialogKind);
    }

    /**
     * Runs when a dialog has been shown or has gone.
     */
    public interface DialogCallback {
        void onDone();
    }
}
