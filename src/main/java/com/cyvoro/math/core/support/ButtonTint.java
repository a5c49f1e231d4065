package com.cyvoro.math.core.support;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;

public class ButtonTint {

    /**
     * Tints the button's image: its white parts take the colour, its dark parts stay.
     */
    public static void tintButton(ImageButton button, int colorRes) {
        button.setColorFilter(ContextCompat.getColor(button.getContext(), colorRes), PorterDuff.Mode.MULTIPLY);
    }
}
