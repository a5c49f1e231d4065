/*
 * Row of two image buttons that share one click listener and give touch feedback. Pressing a
 * button tints it white, disables the other and posts a BooleanHolder(false) on the default
 * EventBus. Release or cancel re-enables both buttons and restores the blue tint. While a press is
 * active, a pointer that leaves the button's bounds restores the unselected tint. setupButtons
 * must run before touches arrive, because disableOthers iterates the buttons array.
 */
package com.cyvoro.math.core.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.BooleanHolder;
import com.cyvoro.math.core.support.ButtonTint;

import org.greenrobot.eventbus.EventBus;

public class twbl extends LinearLayout implements View.OnTouchListener {

    private ImageButton[] buttons;
    /**
     * True between ACTION_DOWN and the matching up or cancel; gates the bounds check for other
     * actions.
     */
    private boolean pressed = false;
    public static int MODE_FIRST = 1, MODE_SECOND = 2;

    public twbl(Context context) {
        super(context);
    }

    public twbl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public twbl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public twbl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Expects a first row whose first two children are ImageButtons; both start enabled with the
     * blue tint.
     */
    public void setupButtons(View.OnClickListener bl) {
        LinearLayout firstRow = findViewById(AppResources.IdRes.firstRow);
        ImageButton b1, b2;
        b1 = (ImageButton) firstRow.getChildAt(0);
        b1.setOnClickListener(bl);
        b1.setOnTouchListener(this);
        ButtonTint.tintButton(b1, AppResources.ColorRes.answer_blue_unselected_color);
        b2 = (ImageButton) firstRow.getChildAt(1);
        b2.setOnClickListener(bl);
        b2.setOnTouchListener(this);
        ButtonTint.tintButton(b2, AppResources.ColorRes.answer_blue_unselected_color);

        buttons = new ImageButton[2];
        buttons[0] = b1;
        buttons[1] = b2;
        b1.setEnabled(true);
        b2.setEnabled(true);
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Posted on every press, before the tint changes and the other button is disabled.
                EventBus.getDefault().post(new BooleanHolder(false));
                ButtonTint.tintButton((ImageButton) v, AppResources.ColorRes.White);
                // Leaves only the touched button enabled until release or cancel.
                disableOthers((ImageButton) v);
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Re-enables both buttons, which also undoes any enableButtons(false) made during
                // the press.
                setButtonsEnabled(true);
                ButtonTint.tintButton((ImageButton) v, AppResources.ColorRes.answer_blue_unselected_color);
                pressed = false;
                break;
            default: {
                // Other actions, such as moves, matter only while a press is active.
                if (pressed) {
                    // Raw coordinates are screen-based, matching getLocationOnScreen in
                    // isTouchInside.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    if (!isTouchInside(v, x, y))
                        ButtonTint.tintButton((ImageButton) v, AppResources.ColorRes.answer_blue_unselected_color);
                }
            }
        }
        // The event is not consumed, so the click listener still runs.
        return false;
    }

    /**
     * Bounds are inclusive on all sides. For example, a 100x50 button at screen position (20, 40)
     * accepts x from 20 to 120 and y from 40 to 90.
     */
    private boolean isTouchInside(View v, int x, int y) {
        int[] l = {0, 0};
        v.getLocationOnScreen(l);
        int left, up, width, height;
        left = l[0];
        up = l[1];
        width = v.getWidth();
        height = v.getHeight();

        if (x >= left && x <= left + width && y >= up && y <= up + height)
            return true;

        return false;
    }

    private void disableOthers(ImageButton other) {
        for (ImageButton b : buttons)
            if (b != other)
                b.setEnabled(false);
    }

    private void setButtonsEnabled(boolean enabled) {
        // Guards calls made before setupButtons has built the array.
        if (buttons == null) return;
        for (ImageButton b : buttons)
            b.setEnabled(enabled);
    }

    /**
     * Lets callers outside the class enable or disable both buttons at once.
     */
    public void enableButtons(boolean enabled) {
        setButtonsEnabled(enabled);
    }
}
