/*
 * ViewGroup that places its first two children side by side on each layout pass: the first at the
 * left and a ScoreTextView at the right, both at full height. The score view is then given an
 * available size and told to apply it.
 */
package com.cyvoro.math.core.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class tpvl extends ViewGroup {
    public tpvl(Context context) {
        super(context);
    }

    public tpvl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public tpvl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public tpvl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the group's current size rather than the left, top, right and bottom arguments.
        int width = this.getWidth();
        int height = this.getHeight();
        View child1 = this.getChildAt(0);
        // The first child sits at the left edge with a fifth of the width; the ScoreTextView takes the right edge.
        int right1 = (int)(width * 0.2F);
        int padding = 5;
        // With width 500, right1 is 100, so the first child spans 5 to 100 and the score view
        // spans 395 to 500.
        int right2 = width - right1 - padding;
        child1.layout(padding, 0, right1, height);
        // The cast requires the second child to be a ScoreTextView.
        ScoreTextView child2 = (ScoreTextView) this.getChildAt(1);
        child2.layout(right2, 0, width, height);
        // Passes right1 as the available width, which is five less than the score view's own span
        // (100 against 105 in the example above).
        child2.setAvailableSize(right1, height);
        child2.applyAvailableSize();
    }
}
