package com.cyvoro.math.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program in its host: launches SplashActivity, follows every activity that is started
 * and writes a PNG of each screen shown to target/. An Intent that no activity of the app handles
 * comes back RESULT_CANCELED, as when a player closes that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The host's part: media info for the app's sounds. */
    static void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void start() throws Exception {
        giveMediaInfo();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class).setup();
        int shown = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next, 0);
            current.pause().stop();
            if (target == null) {
                current.restart();
                shadowOf(current.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
                current.resume();
            } else {
                current = Robolectric.buildActivity(
                        Class.forName(target.activityInfo.name).asSubclass(Activity.class), next).setup();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(screenshot(current.get(), ++shown));
        }
    }

    /** Draws the activity's window into a PNG under target/ and gives its path. */
    static String screenshot(Activity activity, int number) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", number + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
