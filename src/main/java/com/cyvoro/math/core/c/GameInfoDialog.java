/*
 * Shows a message in a dialog whose OK button reports the dialog's kind to a DialogStateListener.
 * The text and the click handler are bound once in the constructor, while showing, fading and
 * dismissing come from AlertBase.
 */
package com.cyvoro.math.core.c;

import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvoro.math.core.AppResources;

/**
 * A message with an OK button.
 */
public class GameInfoDialog extends AlertBase implements View.OnClickListener {

    /**
     * setListener must be called before the OK button can be pressed, because onClick calls the
     * listener directly.
     */
    private DialogStateListener listener;

    public GameInfoDialog(View view, ViewGroup container, Point size, DialogKind dk, String message) {
        super(view, container, size, dk);
        AppCompatTextView text = view.findViewById(AppResources.IdRes.alertText);
        text.setText(message);
        view.findViewById(AppResources.IdRes.okbutton).setOnClickListener(this);
    }

    public void setListener(DialogStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the kind given at construction, so one listener can tell several such dialogs
        // apart.
        listener.onDialogConfirmed(dialogKind);
    }
}
