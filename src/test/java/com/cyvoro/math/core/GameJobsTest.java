/*
 * Plays the activity built from ma under Robolectric, each test starting a fresh game through
 * startGame. Posted work runs only when idle advances the main looper's clock, while the
 * java.util.Timer in the timer field runs on its own thread in real time, so wait sleeps and idles
 * in turns and stopClock cancels that timer after each test. Private state (currentQuestion,
 * questionIndex, timer, interstitialAd, endSound) is read by reflection through field. tap works
 * out a right or wrong choice with ExpressionChecker, and answer, tapWrong and endWithWrongAnswer
 * build on it to steer a game to a score and an end.
 */
package com.cyvoro.math.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvoro.math.core.c.fbl;
import com.cyvoro.math.core.c.tbl;
import com.cyvoro.math.core.c.twbl;
import com.cyvoro.math.core.problem.ExpressionChecker;
import com.cyvoro.math.core.problem.Problem;
import com.cyvoro.math.core.problem.ProblemGenerator.ProblemType;
import com.cyvoro.math.core.support.GameData;
import com.cyvoro.math.core.support.Preferences;
import com.emredavarci.circleprogressbar.CircleProgressBar;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumSet;
import java.util.Timer;

/**
 * The jobs of the game screen, each from the start of a game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * Lets stopClock reach the last activity's timer; it stays null in a test that never starts a
     * game, and a second startGame replaces it.
     */
    private ActivityController<ma> controller;

    /**
     * Runs the main-looper tasks due within this span of Robolectric's looper clock; hardly any
     * real time passes, so this alone does not let a java.util.Timer fire.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * would throw NoSuchFieldException.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Media info is given before the activity is built because the shadow media player needs it
     * for each data source; setup runs create, start and resume, and the half-second idle lets the
     * work they post run before the test looks at the screen.
     */
    private ma startGame() {
        Start.giveMediaInfo();
        controller = Robolectric.buildActivity(ma.class).setup();
        idle(500);
        return controller.get();
    }

    @After
    public void stopClock() throws Exception {
        // The Timer thread outlives the activity, so it is cancelled here to keep it from posting
        // into later tests; with no game started controller is null and nothing happens.
        Timer timer = controller == null ? null : (Timer) field(controller.get(), "timer");
        if (timer != null) timer.cancel();
    }

    /** Taps the right or a wrong choice of the question on screen and lets it play out. */
    private static void answer(ma game, boolean right) throws Exception {
        // Fails when no choice fits; the one-second idle lets the answer play out and the next
        // question come up.
        assertTrue(tap(game, right));
        idle(1000);
    }

    /** Taps a right or a wrong choice; false when the question has none (every choice holds). */
    private static boolean tap(ma game, boolean right) throws Exception {
        Problem p = (Problem) field(game, "currentQuestion");
        String tag = null;
        if (p.getType() == ProblemType.YESNO) {
            boolean holds = ExpressionChecker.checkInequality(p.getText(), p.getStatement(), p.getResult());
            // Tag "1" is tapped when whether the statement holds matches the wanted answer,
            // otherwise "2": a false statement with right true gives "2".
            tag = holds == right ? "1" : "2";
        } else {
            // Tags are 1-based choice positions; when several choices match, the last one is kept,
            // and none matching leaves tag null.
            for (int i = 0; i < p.getChoices().length; i++) {
                // SIGN choices go through checkInequality and every other type through
                // checkEquation, the same split ProblemRulesTest uses.
                boolean accepted = p.getType() == ProblemType.SIGN
                        ? ExpressionChecker.checkInequality(p.getText(), p.getChoices()[i], p.getResult())
                        : ExpressionChecker.checkEquation(p.getText(), p.getChoices()[i], p.getResult());
                if (accepted == right) tag = Integer.toString(i + 1);
            }
        }
        if (tag == null) return false;
        // performClick is true only when the view has a click listener.
        return game.findViewById(R.id.choiceView).findViewWithTag(tag).performClick();
    }

    /** Taps a wrong choice, first answering right any question that has none; gives the score. */
    private static int tapWrong(ma game) throws Exception {
        // A question whose every choice is right cannot be failed, so it is answered right and the
        // next one tried; each such answer adds to the score returned.
        while (!tap(game, false)) {
            answer(game, true);
        }
        // Read straight after the wrong tap, before any idle, as the score the game ends with.
        return (int) field(game, "questionIndex");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float clock(ma game) {
        return ((CircleProgressBar) game.findViewById(R.id.progressBar)).getProgress();
    }

    /** Lets the clock tick in real time for a while. */
    private static void wait(ma game, long millis) throws Exception {
        // Sleeps so real time passes for the Timer thread, then idles so what it posted runs;
        // steps are 100 ms, so 150 ms runs as two steps, 200 ms in all.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            idle(100);
        }
    }

    /** The scores the signed-in player's leaderboard holds, as "[a, b]". */
    private static String leaderboard(Context context) {
        // Callers compare the string form of getScores to "[n]".
        return Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .getScores(context.getString(R.string.leaderboard_leaderboard)).toString();
    }

    private static int endWithWrongAnswer(ma game) throws Exception {
        int score = tapWrong(game);
        // The two-second idle covers the shake of the answers and the game-over steps after it.
        idle(2000);
        return score;
    }

    @Test
    public void rightAnswersBringTheNextQuestionOfEveryTypeInItsLayout() throws Exception {
        ma game = startGame();
        assertEquals("0", text(game, R.id.scoreTextView));
        EnumSet<ProblemType> seen = EnumSet.noneOf(ProblemType.class);
        // score is the value expected after this right answer, starting at 1; the cap of 39
        // answers stops the loop so a missing type fails at the assert below instead.
        for (int score = 1; seen.size() < 4 && score < 40; score++) {
            Problem p = (Problem) field(game, "currentQuestion");
            seen.add(p.getType());
            assertEquals(p.getText(), text(game, R.id.question));
            View layout = ((ViewGroup) game.findViewById(R.id.choiceView)).getChildAt(0);
            // YESNO is expected in twbl, SIGN in tbl and every other type in fbl.
            Class<?> expected = p.getType() == ProblemType.YESNO ? twbl.class
                    : p.getType() == ProblemType.SIGN ? tbl.class : fbl.class;
            assertEquals(expected, layout.getClass());
            answer(game, true);
            assertEquals(Integer.toString(score), text(game, R.id.scoreTextView));
            assertNotEquals(p, field(game, "currentQuestion"));
        }
        assertEquals(4, seen.size());
    }

    @Test
    public void wrongAnswerShakesThenShowsGameOverWithScoreAndKeepsTheBest() throws Exception {
        ma game = startGame();
        // A right answer first, so the final score is at least 1.
        answer(game, true);
        String score = Integer.toString(tapWrong(game));
        // The answers shake first; the dialog comes when the shake ends.
        assertNotNull(game.findViewById(R.id.linearLayout).getAnimation());
        // Right after the wrong tap only the shake has started, so no dialog title exists yet.
        assertNull(game.findViewById(R.id.alertTitle));
        idle(1000);
        assertEquals("retrieveGAVTRes 202", text(game, R.id.alertTitle));
        // Both dialog labels and the stored best score equal the score reached.
        assertEquals(score, text(game, R.id.firstLabelValue));
        assertEquals(score, text(game, R.id.secondLabelValue));
        assertEquals(score, Integer.toString(GameData.getInstance().getMaxScore()));
    }

    @Test
    public void timeOutShowsGameOverWithTheTimeOutTitle() throws Exception {
        ma game = startGame();
        assertTrue(clock(game) > 0);
        // Six seconds of real time lets the clock run down to zero.
        wait(game, 6000);
        assertEquals(0, clock(game), 0);
        assertEquals("retrieveGAVTRes 203", text(game, R.id.alertTitle));
    }

    @Test
    public void backKeyPausesTheClockAndTheDialogResumesOrExits() throws Exception {
        ma game = startGame();
        answer(game, true);
        game.onBackPressed();
        idle(500);
        assertEquals("retrieveGAVTRes 201", text(game, R.id.alertTitle));
        float stopped = clock(game);
        wait(game, 1500);
        // Progress taken while paused must not change over 1.5 s of real time.
        assertEquals(stopped, clock(game), 0);

        // leftButton closes the dialog and restarts the clock, so progress then falls below the
        // paused value.
        game.findViewById(R.id.leftButton).performClick();
        idle(500);
        assertNull(game.findViewById(R.id.alertTitle));
        wait(game, 1500);
        assertTrue(clock(game) < stopped);

        game.onBackPressed();
        idle(500);
        // rightButton finishes the activity, and the one right answer stands as best score 1.
        game.findViewById(R.id.rightButton).performClick();
        assertTrue(game.isFinishing());
        assertEquals(1, GameData.getInstance().getMaxScore());
    }

    @Test
    public void gameOverPrimaryButtonStartsANewGame() throws Exception {
        ma game = startGame();
        answer(game, true);
        endWithWrongAnswer(game);
        // The game-over leftButton resets the shown score and questionIndex to 0, and the next
        // right answer counts from 1 again.
        game.findViewById(R.id.leftButton).performClick();
        idle(1000);
        assertNull(game.findViewById(R.id.alertTitle));
        assertEquals("0", text(game, R.id.scoreTextView));
        assertEquals(0, field(game, "questionIndex"));
        answer(game, true);
        assertEquals("1", text(game, R.id.scoreTextView));
    }

    @Test
    public void backgroundStopsTheClockAndReturnShowsThePauseDialog() throws Exception {
        ma game = startGame();
        // pause then stop stands for going to the background; restart then resume for coming back,
        // which brings up the pause dialog.
        controller.pause().stop();
        idle(100);
        float stopped = clock(game);
        wait(game, 1500);
        assertEquals(stopped, clock(game), 0);
        controller.restart().resume();
        idle(500);
        assertEquals("retrieveGAVTRes 201", text(game, R.id.alertTitle));
    }

    @Test
    public void recreationBringsBackQuestionClockPauseAndGameOver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Signed in, so the game's end reaches the leaderboard checked below.
        GoogleSignIn.signInFromResult(context, Activity.RESULT_OK, null);
        ma game = startGame();
        answer(game, true);
        game.onBackPressed();
        idle(500);
        String question = text(game, R.id.question);
        // Question text, score and clock progress are taken before recreation and must match after
        // it, with the pause dialog shown again.
        float time = clock(game);
        game = controller.recreate().get();
        idle(500);
        assertEquals(question, text(game, R.id.question));
        assertEquals("1", text(game, R.id.scoreTextView));
        assertEquals(time, clock(game), 0);
        assertEquals("retrieveGAVTRes 201", text(game, R.id.alertTitle));

        game.findViewById(R.id.leftButton).performClick();
        idle(500);
        // Resuming and ending the game leads to a second recreation, which must bring back the
        // game-over dialog.
        int score = endWithWrongAnswer(game);
        game = controller.recreate().get();
        idle(500);
        assertEquals("retrieveGAVTRes 202", text(game, R.id.alertTitle));
        // The restored game-over keeps its clock stopped, so the game does not end again.
        wait(game, 6000);
        assertEquals("retrieveGAVTRes 202", text(game, R.id.alertTitle));
        // The leaderboard holds just one score, the one this game ended with.
        assertEquals("[" + score + "]", leaderboard(context));
    }

    @Test
    public void recreationDuringPlayLeavesOneClockToEndTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoogleSignIn.signInFromResult(context, Activity.RESULT_OK, null);
        ma game = startGame();
        answer(game, true);
        game = controller.recreate().get();
        // After recreation mid-play, 6.5 s of real time ends the game by time-out; the leaderboard
        // then holds a single entry, the score 1 from the one right answer.
        wait(game, 6500);
        assertEquals("retrieveGAVTRes 203", text(game, R.id.alertTitle));
        assertEquals("[1]", leaderboard(context));
    }

    @Test
    public void gameEndWhileSignedInSubmitsTheScoreAndUnlocksAchievements() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoogleSignIn.signInFromResult(context, Activity.RESULT_OK, null);
        ma game = startGame();
        answer(game, true);
        int score = endWithWrongAnswer(game);
        assertEquals("[" + score + "]", leaderboard(context));
        assertEquals(1, Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .getUnlocked().size());
    }

    @Test
    public void bannerLoadsAndAnInterstitialShowsAfterSevenDialogs() throws Exception {
        Preferences preferences = GameData.getInstance().getPreferences();
        // Set to 6 before the start, so the first dialog brings it to 7.
        preferences.setIadAttemptCount(6);
        ma game = startGame();
        assertTrue(ShadowLog.getLogsForTag("Ads").toString().contains("banner loaded"));
        // Taken before any dialog so its load state can be followed.
        InterstitialAd interstitial = (InterstitialAd) field(game, "interstitialAd");
        game.onBackPressed();
        idle(500);
        assertEquals(7, preferences.getIadAttemptCount());
        game.findViewById(R.id.leftButton).performClick();
        idle(500);
        // Once the dialog closes the interstitial has loaded; the next dialog shows it, after
        // which it is no longer loaded and the count is back at 0.
        assertTrue(interstitial.isLoaded());
        game.onBackPressed();
        idle(500);
        assertFalse(interstitial.isLoaded());
        assertEquals(0, preferences.getIadAttemptCount());
    }

    @Test
    public void soundAndVibrationFollowTheSettingsAndEventsAreLogged() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ma game = startGame();
        endWithWrongAnswer(game);
        // The buzz may have ended by now, so a recorded duration also passes.
        assertTrue(shadowOf(vibrator).isVibrating() || shadowOf(vibrator).getMilliseconds() > 0);
        MediaPlayer endSound = (MediaPlayer) field(game, "endSound");
        // With sound on the end sound has left PREPARED; in the second game, with sound off, it
        // stays PREPARED.
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(endSound).getState());
        assertFalse(ShadowLog.getLogsForTag("Answers").isEmpty());
        // A second game starts below, so the first game's timer is cancelled now; @After only
        // reaches the last controller.
        stopClock();

        // Flips sound and vibration, which the first game showed as on, so the second game must
        // neither buzz nor play its end sound.
        GameData.getInstance().getPreferences().toggleAudio();
        GameData.getInstance().getPreferences().toggleVibration();
        // Clears the first game's buzz so isVibrating reflects only the second game.
        vibrator.cancel();
        game = startGame();
        endWithWrongAnswer(game);
        assertFalse(shadowOf(vibrator).isVibrating());
        endSound = (MediaPlayer) field(game, "endSound");
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(endSound).getState());
    }
}
