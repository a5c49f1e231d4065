package com.cyvoro.math.core.c;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.BooleanHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The answer layouts of text buttons; subclasses fill answerButtons and call setupButtons.
 */
public class AnswerLayoutBase extends LinearLayout implements View.OnTouchListener {

    protected AppCompatTextView[] answerButtons;

    public AnswerLayoutBase(Context context) {
        super(context);
    }

    public AnswerLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnswerLayoutBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every button gets the listeners, is enabled and shows the unselected look.
     */
    public void setupButtons(View.OnClickListener listener) {
        for (AppCompatTextView b : answerButtons) {
            b.setOnClickListener(listener);
            b.setOnTouchListener(this);
            b.setEnabled(true);
            setSelectedLook(b, false);
        }
    }

    public void enableButtons(boolean enabled) {
        // Nothing to do before the first setAnswers.
        if (answerButtons == null) return;
        for (AppCompatTextView b : answerButtons)
            b.setEnabled(enabled);
    }

    /**
     * A press posts a false BooleanHolder on the default EventBus, highlights the button and disables
     * the others; release or cancel enables all and restores the look.
     */
    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new BooleanHolder(false));
                setSelectedLook((AppCompatTextView) v, true);
                for (AppCompatTextView b : answerButtons)
                    if (b != v)
                        b.setEnabled(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                enableButtons(true);
                setSelectedLook((AppCompatTextView) v, false);
                break;
        }
        // Returning false lets onClick still run.
        return false;
    }

    private void setSelectedLook(AppCompatTextView b, boolean selected) {
        int blue = ContextCompat.getColor(getContext(), AppResources.ColorRes.answer_blue_unselected_color);
        int white = ContextCompat.getColor(getContext(), AppResources.ColorRes.White);
        b.setBackgroundColor(selected ? white : blue);
        b.setTextColor(selected ? blue : white);
    }
}
