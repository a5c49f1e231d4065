/*
 * Fills a two-row answer layout with four answer texts. The first two texts go to the first row's
 * children; the last two go to the second row, which is made visible. The four views are then
 * stored in answerButtons in reading order, and setupButtons from the base class wires them to the
 * given click listener.
 */
package com.cyvoro.math.core.c;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvoro.math.core.AppResources;

public class fbl extends AnswerLayoutBase implements View.OnTouchListener {

    public fbl(Context context) {
        super(context);
    }

    public fbl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public fbl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public fbl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads answers 0 to 3, so the array needs at least four entries. Each row must hold at least
     * two AppCompatTextView children for the casts and setText calls to work.
     */
    public void setAnswers(String[] answers, OnClickListener bl){
        LinearLayout firstRow = findViewById(AppResources.IdRes.firstRow);
        LinearLayout secondRow = findViewById(AppResources.IdRes.secondRow);
        // Shown explicitly so the third and fourth answers are visible, whatever visibility the
        // layout gave this row.
        secondRow.setVisibility(View.VISIBLE);
        AppCompatTextView b1, b2, b3, b4;
        b1 = (AppCompatTextView) firstRow.getChildAt(0);
        b1.setText(answers[0]);
        b2 = (AppCompatTextView) firstRow.getChildAt(1);
        b2.setText(answers[1]);
        b3 = (AppCompatTextView) secondRow.getChildAt(0);
        b3.setText(answers[2]);
        b4 = (AppCompatTextView) secondRow.getChildAt(1);
        b4.setText(answers[3]);

        // A new array replaces any earlier one on each call, so setupButtons sees only these four
        // views.
        answerButtons = new AppCompatTextView[4];
        answerButtons[0] = b1;
        answerButtons[1] = b2;
        answerButtons[2] = b3;
        answerButtons[3] = b4;
        setupButtons(bl);
    }

}
