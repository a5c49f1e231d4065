package com.cyvoro.math.core.c;

/**
 * The two actions of a dialog: its primary (positive) and its exit or cancel (negative) button.
 */
public interface AlertActionListener {

    void onPositive(AlertBase.DialogKind dialogKind);

    void onNegative(AlertBase.DialogKind dialogKind);
}
