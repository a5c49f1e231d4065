package com.cyvoro.math.core.c;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The score text; tpvl gives it the box it has, and its text size is fitted into that box.
 */
public class ScoreTextView extends AppCompatTextView {

    private int availableWidth, availableHeight;

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvailableSize(int width, int height) {
        availableWidth = width;
        availableHeight = height;
    }

    /**
     * Sets the largest text size at which the text fits the available box.
     */
    public void applyAvailableSize() {
        int width = availableWidth - getPaddingLeft() - getPaddingRight();
        int height = availableHeight - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = height;
        paint.setTextSize(size);
        while (size > 1 && (paint.measureText(text) > width || paint.getFontSpacing() > height)) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        applyAvailableSize();
    }
}
