/*
 * Fills a single-row answer layout with three answer texts, taken in order from the first three
 * children of the first row, and colors each text with the palette's white. The three views are
 * stored in answerButtons and passed with the click listener to setupButtons from the base class.
 */
package com.cyvoro.math.core.c;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvoro.math.core.AppResources;
import com.cyvoro.math.core.support.ColorPalette;

public class tbl extends AnswerLayoutBase implements View.OnTouchListener {

    public tbl(Context context) {
        super(context);
    }

    public tbl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public tbl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public tbl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs at least three answers and a first row with at least three AppCompatTextView children.
     */
    public void setAnswers(String[] answers, OnClickListener bl){
        LinearLayout firstRow = findViewById(AppResources.IdRes.firstRow);
        AppCompatTextView b1, b2, b3;
        b1 = (AppCompatTextView) firstRow.getChildAt(0);
        b1.setText(answers[0]);
        // getWhiteColor supplies a color resource id, which getColor resolves to the color value.
        b1.setTextColor(getResources().getColor(ColorPalette.getWhiteColor()));
        b2 = (AppCompatTextView) firstRow.getChildAt(1);
        b2.setText(answers[1]);
        b2.setTextColor(getResources().getColor(ColorPalette.getWhiteColor()));
        b3 = (AppCompatTextView) firstRow.getChildAt(2);
        b3.setText(answers[2]);
        b3.setTextColor(getResources().getColor(ColorPalette.getWhiteColor()));

        // Sized three and replacing any earlier array, so setupButtons sees exactly these views.
        answerButtons = new AppCompatTextView[3];
        answerButtons[0] = b1;
        answerButtons[1] = b2;
        answerButtons[2] = b3;
        setupButtons(bl);
    }
}
