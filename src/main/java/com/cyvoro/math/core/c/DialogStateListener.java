package com.cyvoro.math.core.c;

/**
 * Told when a dialog's OK button is pressed.
 */
public interface DialogStateListener {

    void onDialogConfirmed(AlertBase.DialogKind dialogKind);
}
