/*
 * Checks two rules of the dialog and answer views without any activity, on the application
 * context. The first inflates an fbl with four answers, registers this test on the default
 * EventBus to collect the BooleanHolder flags posted, and presses one answer by dispatching touch
 * events. The second shows an AlertBase in a bare FrameLayout twice and then dismisses it,
 * counting how often the callback runs.
 */
package com.cyvoro.math.core.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvoro.math.core.BooleanHolder;
import com.cyvoro.math.core.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> events = new ArrayList<>();
    private int callbacks;

    @Subscribe
    public void onEvent(BooleanHolder holder) {
        // Records each posted flag in order.
        events.add(holder.getFlag());
    }

    private static void touch(View v, int action) {
        // A touch at 0,0 with the given action, dispatched straight to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void aPressPostsTheEventAndDisablesTheOtherAnswersUntilRelease() {
        fbl answers = (fbl) LayoutInflater.from(context).inflate(R.layout.fbl, null);
        answers.setAnswers(new String[]{"1", "2", "3", "4"}, v -> { });
        EventBus.getDefault().register(this);
        try {
            touch(answers.answerButtons[1], MotionEvent.ACTION_DOWN);
        } finally {
            // Unregistered in finally so a failing touch leaves no subscriber on the shared bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertFalse(events.get(0));
        for (int i = 0; i < 4; i++) {
            // Only the pressed answer stays enabled until the release.
            assertEquals(i == 1, answers.answerButtons[i].isEnabled());
        }
        touch(answers.answerButtons[1], MotionEvent.ACTION_UP);
        for (int i = 0; i < 4; i++) {
            assertTrue(answers.answerButtons[i].isEnabled());
        }
    }

    @Test
    public void aDialogShownTwiceStaysOneAndDismissCallsBackWhenItIsGone() {
        FrameLayout container = new FrameLayout(context);
        AlertBase dialog = new AlertBase(new View(context), container, new Point(100, 100),
                AlertBase.DialogKind.SETTINGS);
        PauseDialog.DialogCallback count = () -> callbacks++;
        dialog.show(false, count);
        // Showing again adds no second view and does not call back again.
        dialog.show(false, count);
        assertEquals(1, container.getChildCount());
        assertEquals(1, callbacks);

        dialog.dismiss(count);
        // isShowing turns false at once; by the end of the 500 ms idle the view is removed and the
        // callback has run.
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, container.getChildCount());
        assertEquals(2, callbacks);
    }
}
