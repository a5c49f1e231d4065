/*
 * Drives the menu activity built from ha, and SplashActivity before it, under Robolectric. The
 * menu starts a Google sign-in screen when it opens, so openMenu and answerSignIn hand a result
 * back to it as Android does: the activity is stopped, restarted, given the result and then
 * resumed. Dialog views are found under the content view, and each click idles half a second so
 * the work it posts runs. The tests cover the start screen, the settings toggles, signing in and
 * out, the leaderboard and achievements buttons and the info dialog shown for sign-in failures.
 */
package com.cyvoro.math.core;

import static com.cyvoro.math.core.GameJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvoro.math.core.support.GameData;
import com.cyvoro.math.core.support.Preferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The jobs of the menu, each from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * answerSignIn works on whichever menu activity this holds.
     */
    private ActivityController<ha> controller;

    /** Opens the menu and answers the sign-in screen it starts with the given result. */
    private ha openMenu(int resultCode, Intent data) {
        // The shadow media player needs media info before the activity is built.
        Start.giveMediaInfo();
        controller = Robolectric.buildActivity(ha.class).setup();
        answerSignIn(resultCode, data);
        return controller.get();
    }

    /** The sign-in screen comes back with a result, as the host does when it closes. */
    private IntentForResult answerSignIn(int resultCode, Intent data) {
        ShadowActivity menu = shadowOf(controller.get());
        // The latest start is the sign-in screen; the host forgets the rest.
        IntentForResult signIn = menu.getNextStartedActivityForResult();
        // Fails unless the pending start is a sign-in request.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        // The empty loop drains both queues of started activities, so later checks, such as the
        // null after cancelling the achievements prompt, see only what starts after this result.
        while (menu.getNextStartedActivityForResult() != null || menu.getNextStartedActivity() != null) {
        }
        // The result arrives between restart and resume, as when the sign-in screen closes over
        // the stopped menu.
        controller.pause().stop().restart();
        shadowOf(controller.get()).receiveResult(signIn.intent, resultCode, data);
        controller.resume();
        // Lets the menu act on the result, such as showing a failure dialog.
        idle(500);
        // Returned so callers can check the request code the sign-in was started with.
        return signIn;
    }

    private static Intent status(int code) {
        // A sign-in result carrying a status code, such as 7 or 4 in the failure test.
        return new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, code);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(ha menu, int id) {
        menu.findViewById(id).performClick();
        // Half a second lets dialog animations and posted work finish.
        idle(500);
    }

    /** A view of the dialog on top of the menu. */
    private static View dialog(ha menu, int id) {
        return menu.findViewById(R.id.content).findViewById(id);
    }

    @Test
    public void splashOpensTheFullscreenMenuWithTextsButtonsAndBanner() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the activity of ha and finishes itself.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(ha.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The menu is built from the intent the splash sent.
        controller = Robolectric.buildActivity(ha.class, next).setup();
        ha menu = controller.get();
        View root = menu.getWindow().getDecorView();
        assertEquals("retrieveHARes 1", text(root, R.id.appNameTextView));
        assertEquals("retrieveHARes 4", text(root, R.id.copyRightTextView));
        assertEquals("retrieveHARes 2", text(root, R.id.googleSignInButton));
        // The window must carry FLAG_FULLSCREEN.
        assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowLog.getLogsForTag("Ads").toString().contains("banner loaded"));
        // Cancelling the automatic sign-in still leaves every menu button enabled.
        answerSignIn(Activity.RESULT_CANCELED, null);
        // The automatic sign-in is not retried at once.
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        for (int id : new int[]{R.id.playButton, R.id.settingsButton, R.id.achievements, R.id.leaderBoards}) {
            assertTrue(menu.findViewById(id).isEnabled());
        }
        click(menu, R.id.playButton);
        assertEquals(ma.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowAndToggleSoundAndVibrationAndOkClosesThem() {
        ha menu = openMenu(Activity.RESULT_CANCELED, null);
        click(menu, R.id.settingsButton);
        View root = menu.findViewById(R.id.content);
        // While settings are open the play button is disabled; ok enables it again.
        assertFalse(menu.findViewById(R.id.playButton).isEnabled());
        assertEquals("retrieveSVHRes 101", text(root, R.id.firstLabelValue));
        assertEquals("retrieveSVHRes 101", text(root, R.id.secondLabelValue));
        // Both settings start on; tapping a label flips its setting and its text.
        click(menu, R.id.firstLabelValue);
        click(menu, R.id.secondLabelValue);
        Preferences preferences = GameData.getInstance().getPreferences();
        assertFalse(preferences.getAudioState());
        assertFalse(preferences.getVibrationState());
        assertEquals("retrieveSVHRes 102", text(root, R.id.firstLabelValue));
        assertEquals("retrieveSVHRes 102", text(root, R.id.secondLabelValue));
        // A second tap turns sound back on.
        click(menu, R.id.firstLabelValue);
        assertTrue(preferences.getAudioState());
        click(menu, R.id.okbutton);
        assertNull(dialog(menu, R.id.alertTitle));
        assertTrue(menu.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void signInButtonSignsInAndOutThroughTheConfirmation() {
        ha menu = openMenu(Activity.RESULT_OK, null);
        // A successful sign-in changes the button text, and tapping it opens a confirmation.
        assertEquals("retrieveHARes 3", text(menu.getWindow().getDecorView(), R.id.googleSignInButton));
        click(menu, R.id.googleSignInButton);
        assertEquals("retrieveGSOCVHRes 501", text(dialog(menu, R.id.alertText), R.id.alertText));
        // notextview closes the confirmation and keeps the account.
        click(menu, R.id.notextview);
        assertNull(dialog(menu, R.id.alertText));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(menu));

        click(menu, R.id.googleSignInButton);
        // yestextview signs out, restores the first button text and leaves play enabled.
        click(menu, R.id.yestextview);
        assertNull(dialog(menu, R.id.alertText));
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        assertEquals("retrieveHARes 2", text(menu.getWindow().getDecorView(), R.id.googleSignInButton));
        assertTrue(menu.findViewById(R.id.playButton).isEnabled());

        click(menu, R.id.googleSignInButton);
        // Tapping the button now starts sign-in with request code 9001.
        assertEquals(9001, answerSignIn(Activity.RESULT_OK, null).requestCode);
        assertEquals("retrieveHARes 3", text(menu.getWindow().getDecorView(), R.id.googleSignInButton));
    }

    @Test
    public void leaderboardAndAchievementsOpenOrAskToSignInFirst() {
        ha menu = openMenu(Activity.RESULT_CANCELED, null);
        // Achievements while signed out asks to sign in first; cancelling starts nothing.
        click(menu, R.id.achievements);
        assertEquals("retrieveGSIAVHRes 401", text(dialog(menu, R.id.alertText), R.id.alertText));
        dialog(menu, R.id.cancelTextView).performClick();
        idle(500);
        assertNull(dialog(menu, R.id.alertText));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(menu.findViewById(R.id.achievements).isEnabled());

        click(menu, R.id.leaderBoards);
        // Signing in from the leaderboard prompt uses request code 9002, and the leaderboard opens
        // once the result is in.
        dialog(menu, R.id.googleSignInButton).performClick();
        idle(500);
        assertNull(dialog(menu, R.id.alertText));
        assertEquals(9002, answerSignIn(Activity.RESULT_OK, null).requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, shadowOf(menu).getNextStartedActivity().getAction());

        // Now signed in, achievements open without a prompt.
        click(menu, R.id.achievements);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void gamesFailuresSevenAndFourShowTheInfoDialog() {
        // A cancelled sign-in with status 7 shows the info dialog, and ok closes it.
        ha menu = openMenu(Activity.RESULT_CANCELED, status(7));
        assertEquals("retrieveGAMRes 601", text(dialog(menu, R.id.alertText), R.id.alertText));
        dialog(menu, R.id.okbutton).performClick();
        idle(500);
        assertNull(dialog(menu, R.id.alertText));
        assertTrue(menu.findViewById(R.id.playButton).isEnabled());

        click(menu, R.id.googleSignInButton);
        // A button sign-in cancelled with status 4 shows the same dialog.
        answerSignIn(Activity.RESULT_CANCELED, status(4));
        assertEquals("retrieveGAMRes 601", text(dialog(menu, R.id.alertText), R.id.alertText));
    }
}
