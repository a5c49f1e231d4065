/*
 * Runs a timed math quiz screen. Each question comes from a generator picked by a ProblemFactory
 * and is shown with a set of answer buttons that fits its type, and ExpressionChecker judges the
 * tapped answer. A correct answer raises the score and slides in the next question. A wrong answer
 * or an empty clock ends the game through a shake animation and a game-over dialog, while the back
 * key or going to the background stops the clock behind a pause dialog. A one-second Timer drains
 * the progress bar, animation end handlers chain the slide-out, load and slide-in steps, and the
 * static ready flag gates input between them; state is saved to and rebuilt from the instance
 * Bundle.
 */
package com.cyvoro.math.core;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.emredavarci.circleprogressbar.CircleProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.cyvoro.math.core.c.AlertActionListener;
import com.cyvoro.math.core.c.AlertBase;
import com.cyvoro.math.core.c.PauseDialog;
import com.cyvoro.math.core.c.ScoreTextView;
import com.cyvoro.math.core.c.ViewAnimator;
import com.cyvoro.math.core.c.fbl;
import com.cyvoro.math.core.c.tbl;
import com.cyvoro.math.core.c.twbl;
import com.cyvoro.math.core.problem.ExpressionChecker;
import com.cyvoro.math.core.problem.Problem;
import com.cyvoro.math.core.problem.ProblemFactory;
import com.cyvoro.math.core.problem.ProblemGenerator;
import com.cyvoro.math.core.problem.ProblemGenerator.ProblemType;
import com.cyvoro.math.core.problem.Strings;
import com.cyvoro.math.core.support.AchievementUnlocker;
import com.cyvoro.math.core.support.ColorPalette;
import com.cyvoro.math.core.support.DisplayUtil;
import com.cyvoro.math.core.support.GameData;
import com.cyvoro.math.core.support.GamesCallback;
import com.cyvoro.math.core.support.GamesSignInManager;
import com.cyvoro.math.core.support.LeaderboardSubmitter;
import com.cyvoro.math.core.support.Preferences;
import com.cyvoro.math.core.support.SoundPlayer;
import com.cyvoro.math.core.support.VibrationHelper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is at once the click listener for every answer button, the action listener of both
 * dialogs, the Games sign-in callback and the listener the application tells about going to the
 * background.
 */
public class ma extends BaseActivity implements View.OnClickListener, GamesCallback, ActionListener,
        AlertActionListener {

    static {
        // Loads the native library backing the native methods of this class.
        System.loadLibrary("native-lib");
    }

    /**
     * Static so the static nested handlers and the EventBus subscriber can switch it. True means
     * taps and the back key are accepted, and false means an animation, a dialog or the background
     * state is blocking input.
     */
    private static AtomicBoolean ready = new AtomicBoolean();
    /**
     * Bundle keys under which onSaveInstanceState stores the session and onCreate reads it back,
     * so each value must differ from the others.
     */
    private String progressKey = "PR_KEY";
    private String pausedKey = "SH_P_A_K";
    private String gameOverKey = "S_G_O_A_K";
    private String outcomeKey = "G_L_T_K";
    private String questionKey = "C_G_P_K";
    private String questionIndexKey = "S_K";
    private Timer timer;
    /**
     * timeLeft only carries the restored or reset clock into the progress bar. questionIndex
     * starts at -1 and then equals the number of questions answered correctly, which is also the
     * score shown and submitted.
     */
    private int timeLeft, questionIndex;
    /**
     * The clock starts at MAX_TIME and each tick removes TIME_STEP, so the fifth tick after a
     * reset goes 40, 30, 20, 10 and reaches 0, which ends the game.
     */
    private final int MAX_TIME = 50, TIME_STEP = 10;
    private PauseDialog pauseDialog, gameOverDialog;
    private Problem currentQuestion;
    private ProblemGenerator generator;
    private ProblemFactory problemFactory;
    private ResumeHandler resumeHandler;
    private NextQuestionHandler nextHandler;
    private AnswerHandler answerHandler;
    private boolean paused, gameOver;
    private MediaPlayer tapSound, endSound;
    /**
     * Ordinal of the Outcome that ended the game, or -1 while none has. It is saved in the Bundle
     * so resumeGame can rebuild the same game-over title.
     */
    private int outcomeOrdinal;
    WeakReference<Activity> activityRef;
    GamesSignInManager gameServices;
    LeaderboardSubmitter scoreTracker;
    AchievementUnlocker achievementTracker;
    private LayoutListener layoutListener;
    TextView questionText;
    ScoreTextView scoreText;
    FrameLayout choiceContainer;
    CircleProgressBar progressBar;
    ViewGroup rootLayout;
    LinearLayout choiceLayout;
    /**
     * The three answer button sets are inflated once, and showQuestion swaps one of them into
     * choiceContainer according to the question type.
     */
    fbl numberedChoices;
    tbl signChoices;
    twbl yesNoChoices;
    AdView adView;
    InterstitialAd interstitialAd;


    /**
     * The possible outcomes at the end of a match.
     */
    private enum Outcome {
        /** indicate the time has run out before player answer. */
        TIME_OUT,
        /** indicate that the player has entered a wrong answer. */
        WRONG_ANSWER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ma);
        Window window = getWindow();
        // FLAG_SECURE keeps this screen out of screenshots and non-secure displays.
        if (window != null) window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Logs whether a window was present, using event strings fetched by id from the native
        // methods. The next statement registers this screen with the application so it is told
        // when no activity is started.
        Answers.getInstance().logCustom(new CustomEvent(en(104)).putCustomAttribute(
                ek(204), window != null ? ev(300) : ev(301)));
        ((maa)getApplication()).activityRef = new WeakReference<ActionListener>(this);
        setupAds();
        setupServices();
        problemFactory = new ProblemFactory();
        // The factory must be initialised before loadQuestion calls pick on it.
        problemFactory.init();
        activityRef = new WeakReference<>(this);
        // Views must exist before either branch below touches the progress bar and the choice
        // sets.
        setupViews();
        // A non-null Bundle means the screen is being recreated, so the saved clock, flags, score
        // and question are restored instead of generating a new question.
        if (savedInstanceState != null) {
            timeLeft = savedInstanceState.getInt(progressKey);
            paused = savedInstanceState.getBoolean(pausedKey);
            gameOver = savedInstanceState.getBoolean(gameOverKey);
            questionIndex = savedInstanceState.getInt(questionIndexKey);
            outcomeOrdinal = savedInstanceState.getInt(outcomeKey);
            // The question was stored with putParcelable, so it is read back with get and cast.
            currentQuestion = (Problem) savedInstanceState.get(questionKey);
            restoreGame();
        } else {
            startNewGame();
        }
    }

    /**
     * Set up the services to interact with the Google service.
     */
    private void setupServices() {
        // Both trackers wrap the same sign-in manager, so scores and achievements go to whatever
        // account it holds.
        gameServices = new GamesSignInManager(this);
        achievementTracker = new AchievementUnlocker(gameServices);
        scoreTracker = new LeaderboardSubmitter(gameServices);
        // Logs the sign-in state at startup under one event name, with one of two values.
        if (gameServices.isSignedIn()) {
            Answers.getInstance().logCustom(new CustomEvent(en(100)).putCustomAttribute(
                    ek(200), ev(300)));
        } else {
            Answers.getInstance().logCustom(new CustomEvent(en(100)).putCustomAttribute(
                    ek(200), ev(301)));
        }
    }
    /**
     * Setup ads.
     */
    private void setupAds() {
        // The banner is requested at once. The interstitial only gets its unit id here, and
        // loadInterstitialAd loads it later once the counter allows.
        MobileAds.initialize(this, getResources().getString(
                R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.math_game_full_screen_ad));
    }

    /**
     * Reset the game data.
     */
    private void resetGame() {
        // Clears the background flag so that resumeGame does not treat a fresh game as one
        // interrupted by going to the background.
        maa.getBackgroundState().setEnabled(false);
        currentQuestion = null;
        outcomeOrdinal = -1;
        // Set to -1 so the first nextQuestion call raises it to 0. That call takes the path
        // without a slide-out and shows a score of 0.
        questionIndex = -1;
        paused = false;
        gameOver = false;
        timeLeft = MAX_TIME;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(questionIndexKey, questionIndex);
        // The clock is read from the progress bar rather than from timeLeft, because only the bar
        // is lowered by the ticks.
        outState.putInt(progressKey, (int) progressBar.getProgress());
        outState.putBoolean(pausedKey, paused);
        outState.putParcelable(questionKey, currentQuestion);
        outState.putBoolean(gameOverKey, gameOver);
        outState.putInt(outcomeKey, outcomeOrdinal);
    }

    /**
     * Set up screen views and the objects that reference them.
     */
    private void setupViews() {
        resumeHandler = new ResumeHandler(this);
        nextHandler = new NextQuestionHandler(this);
        answerHandler = new AnswerHandler(this);
        tapSound = SoundPlayer.createButtonSound(this);
        endSound = SoundPlayer.createEndSound(this);
        // Input starts out accepted.
        ready.set(true);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMaxValue(MAX_TIME);
        questionText = findViewById(R.id.question);
        choiceContainer = findViewById(R.id.choiceView);
        choiceLayout = findViewById(R.id.linearLayout);
        scoreText = findViewById(R.id.scoreTextView);
        rootLayout = findViewById(R.id.rootLayout);
        // Inflated without a parent. showQuestion attaches whichever set the current question
        // needs.
        numberedChoices = (fbl)getLayoutInflater().inflate(R.layout.fbl, null);
        signChoices = (tbl)getLayoutInflater().inflate(R.layout.thbl, null);
        yesNoChoices = (twbl)getLayoutInflater().inflate(R.layout.twbl, null);
        // Takes the first entry of getShuffledColors(1) as the background color and stores it in
        // GameData, and the root layout then reads it back from there.
        GameData.getInstance().setBackgroundColor(ColorPalette.getShuffledColors(1)[0]);
        rootLayout.setBackgroundColor(getResources().getColor(GameData.getInstance().getBackgroundColor()));
        layoutListener = new LayoutListener(this);
        // After the first layout, the listener runs resumeGame for the case where onResume ran
        // before the root had a width.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        View pauseView = getLayoutInflater().inflate(R.layout.al, null);
        // Both dialogs use the same layout but separate instances, and onPositive tells them apart
        // by their DialogKind.
        pauseDialog = new PauseDialog(pauseView, rootLayout,
                DisplayUtil.getScreenSize(getWindowManager()), AlertBase.DialogKind.GAME_PAUSE);
        pauseDialog.setActionListener(this);
        View gameOverView = getLayoutInflater().inflate(R.layout.al, null);
        gameOverDialog = new PauseDialog(gameOverView, rootLayout,
                DisplayUtil.getScreenSize(getWindowManager()), AlertBase.DialogKind.GAME_OVER);
        gameOverDialog.setActionListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts only while the screen is started, so BooleanHolder events posted
        // while it is stopped do not reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen runs its own clock and players, so this one's stop here.
        if (timer != null) timer.cancel();
        // The sound players are released together with the screen.
        tapSound.release();
        endSound.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a silent sign-in only if no sign-in is already running.
        if (!gameServices.isSignInInProgress()) {
            gameServices.silentSignIn(9001);
        }
        Answers.getInstance().logCustom(new CustomEvent(ar(1)));
        // A zero width means the first layout has not happened yet. In that case LayoutListener
        // calls resumeGame instead, so dialogs are only shown over a measured root.
        if (rootLayout.getWidth() > 0) {
            resumeGame();
            maa.getBackgroundState().setEnabled(false);
        }
    }

    /**
     * Start a new game session.
     */
    private void startNewGame() {
        // Order matters here: the bar is refilled before the timer starts lowering it, and
        // nextQuestion, with the index at -1, loads the first question directly.
        resetGame();
        progressBar.setProgress(timeLeft);
        loadInterstitialAd();
        startTimer();
        nextQuestion();
    }

    /**
     * Restore a saved session.
     */
    private void restoreGame() {
        // Puts back the saved clock value, so ticks continue from where the previous screen
        // stopped.
        progressBar.setProgress(timeLeft);
        // A paused or ended session keeps its clock stopped; the pause dialog's primary action
        // restarts it, the game-over dialog's starts a new game.
        if (!paused && !gameOver) {
            loadInterstitialAd();
            startTimer();
        }
        // Shows the saved question without advancing the index, so the score on screen matches the
        // saved one.
        showQuestion(currentQuestion);
    }

    /**
     * Start a new timer.
     */
    private void startTimer() {
        // Cancels any earlier timer so that only one TickTask lowers the clock.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // The first tick fires at once and then every 1000 ms on the timer's own thread.
        timer.schedule(new TickTask(this), 0, 1000);
    }


    /**
     * Transition to the next question.
     */
    private void nextQuestion() {
        // For example, after resetGame the index goes from -1 to 0 and the question slides in
        // straight away. A later call, such as 2 to 3, first slides the old question out, and
        // NextQuestionHandler loads the new one when that animation ends.
        questionIndex++;
        if (questionIndex == 0) {
            Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sir);
            questionText.setAnimation(slideIn);
            loadQuestion();
            slideIn.start();
        } else {
            ViewAnimator va = new ViewAnimator(questionText, R.anim.sol, nextHandler);
            choiceLayout.requestLayout();
            va.start();
        }
    }


    /**
     * Load the next question and update the views.
     */
    private void loadQuestion() {
        // Refills the clock to MAX_TIME for each new question, while the running timer keeps its
        // one-second phase.
        progressBar.setProgress(MAX_TIME);
        // The generator is chosen from the current index, so the kind of question can change as
        // the score grows.
        generator = problemFactory.pick(questionIndex);
        currentQuestion = generator.generate();
        showQuestion(currentQuestion);
    }

    /**
     * Display the current question.
     */
    private void showQuestion(Problem p) {
        // The score shown is the index, which is the count of correct answers so far.
        scoreText.setText(Integer.toString(questionIndex));
        questionText.setText(p.getText());
        // Only one answer set is attached at a time. Removing the old one first keeps a set from
        // being added again while it still has this parent, which Android rejects.
        choiceContainer.removeAllViews();
        ProblemType qtype = p.getType();
        if (qtype == ProblemType.YESNO) {
            choiceContainer.addView(yesNoChoices);
            yesNoChoices.setupButtons(this);
        } else if (qtype == ProblemType.SIGN) {
            choiceContainer.addView(signChoices);
            signChoices.setAnswers(currentQuestion.getChoices(), this);
        } else {
            choiceContainer.addView(numberedChoices);
            numberedChoices.setAnswers(currentQuestion.getChoices(), this);
        }
    }

    /**
     * Lets other code set input readiness by posting a BooleanHolder on the EventBus, delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder flag){
        ready.set(flag.getFlag());
    }

    /**
     * Used to handle user tap events.
     * @param source The view tapped, or null when the back key pauses the game.
     */
    @Override
    public void onClick(View source) {
        // Input is locked at once, so a second tap cannot be judged before the next question or
        // the game-over path takes over. ready is later set again by ResumeHandler or by a dialog
        // action.
        setInputEnabled(false);
        if (source != null) {
            SoundPlayer.playIfAudioOn(tapSound);
            ProblemType qtype = currentQuestion.getType();
            String answer;
            // Each button's tag holds its 1-based position as text. For example, tag "2" picks
            // getChoices()[1], and a tag that is not a number makes parseInt throw.
            int triggerId = Integer.parseInt((String)source.getTag());
            if (qtype == ProblemType.NUMBERED || qtype == ProblemType.OPERATOR) {
                answer = currentQuestion.getChoices()[triggerId - 1];
                // The chosen value is checked against the question text and its result rather than
                // matched by position.
                if (ExpressionChecker.checkEquation(currentQuestion.getText(), answer, currentQuestion.getResult())) {
                    nextQuestion();
                } else {
                    showOutcome(Outcome.WRONG_ANSWER);
                }
            } else if (qtype == ProblemType.SIGN) {
                answer = currentQuestion.getChoices()[triggerId - 1];
                if (ExpressionChecker.checkInequality(currentQuestion.getText(), answer, currentQuestion.getResult())) {
                    nextQuestion();
                } else {
                    showOutcome(Outcome.WRONG_ANSWER);
                }
            } else {
                // For yes/no questions the shown statement itself is checked. MODE_FIRST passes
                // only when the statement holds and MODE_SECOND only when it does not, so for a
                // false statement only MODE_SECOND moves on.
                boolean correct = ExpressionChecker.checkInequality(currentQuestion.getText(), currentQuestion.getStatement(), currentQuestion.getResult());
                if ((triggerId == twbl.MODE_FIRST && correct) || (triggerId == twbl.MODE_SECOND && !correct)) {
                    nextQuestion();
                } else {
                    showOutcome(Outcome.WRONG_ANSWER);
                }
            }
        } else {
            // A null source comes from onBackPressed: the clock stops and the pause dialog fades
            // in.
            timer.cancel();
            showPauseDialog(true);
        }
    }

    /**
     * Show again the dialog that was open before the activity was recreated
     * or sent to the background.
     */
    private void resumeGame() {
        // Game-over is checked first, so a finished game is never shown as paused. The background
        // flag set by onBackground also brings up the pause dialog, even when paused is false.
        if (gameOver) {
            showOutcome(Outcome.values()[outcomeOrdinal], false);
        } else if (paused || maa.getBackgroundState().isEnabled()) {
            showPauseDialog(false);
        }
    }

    /**
     * Present the game pause dialog.
     *
     * @param withAnimation show with fading in animation.
     */
    private void showPauseDialog(boolean withAnimation) {
        // Returns early when either dialog is already up, so repeated calls from onResume and the
        // layout listener never stack dialogs or count an extra ad attempt.
        if (gameOverDialog.isShowing() || pauseDialog.isShowing()) {
            return;
        }
        // The title and labels come from the native string methods by id.
        String title = retrieveGAVTRes(201);
        String bestLabel = retrieveGAVCTRes(302);
        String subtitle = retrieveGAVCTRes(301);
        String result = Strings.formatNumber(questionIndex);
        String maxScore = Strings.formatNumber(GameData.getInstance().getMaxScore());
        pauseDialog.setContent(title, subtitle, result,
                bestLabel, maxScore, R.drawable.ic_play_arrow_black_48dp,
                R.drawable.ic_stop_black_48dp);
        // The interstitial is tried once the dialog has finished appearing.
        pauseDialog.show(withAnimation, new PauseDialog.DialogCallback() {
            @Override
            public void onDone() {
                showInterstitialAd();
            }
        });
        // paused is what the Bundle keeps, so a recreated screen shows this dialog again through
        // resumeGame.
        paused = true;
        setInputEnabled(false);
        Answers.getInstance().logCustom(new CustomEvent(en(101))
                .putCustomAttribute(ek(201), ev(303)));
        Answers.getInstance().logCustom(new CustomEvent(en(103))
                .putCustomAttribute(ek(203), questionIndex));
        // Every pause dialog shown counts toward the interstitial threshold checked in canShowAd.
        incrementAdCounter();
    }

    /**
     * Present the game over dialog.
     * @param outcome reason for game ending.
     * @param withAnimation show with fading in animation.
     */
    private void showOutcome(Outcome outcome, boolean withAnimation) {
        if (gameOverDialog.isShowing() || pauseDialog.isShowing()) {
            return;
        }
        String wrongAnswerTitle = retrieveGAVTRes(202);
        String timeOutTitle = retrieveGAVTRes(203);
        // Only WRONG_ANSWER gets the wrong-answer title, and TIME_OUT gets the other one.
        String title = (outcome == Outcome.WRONG_ANSWER) ? wrongAnswerTitle : timeOutTitle;
        String bestLabel = retrieveGAVCTRes(302);
        String subtitle = retrieveGAVCTRes(301);
        String result = Strings.formatNumber(questionIndex);
        String maxScore = Strings.formatNumber(GameData.getInstance().getMaxScore());
        gameOverDialog.setContent(title, subtitle, result,
                bestLabel, maxScore, R.drawable.ic_refresh_black_48dp,
                R.drawable.ic_stop_black_48dp);
        gameOverDialog.show(withAnimation, new PauseDialog.DialogCallback() {
            @Override
            public void onDone() {
                showInterstitialAd();
            }
        });
        gameOver = true;
        setInputEnabled(false);
        // Each game-over dialog shown also counts toward the ad threshold.
        incrementAdCounter();
    }

    /**
     * Set the state of the input views to enabled and update game state.
     *
     * @param flag enabling flag.
     */
    private void setInputEnabled(boolean flag) {
        // The static flag and all three button sets change together, including the sets not on
        // screen, so whichever set showQuestion attaches later is in the same state.
        ready.set(flag);
        numberedChoices.enableButtons(flag);
        signChoices.enableButtons(flag);
        yesNoChoices.enableButtons(flag);
    }

    /**
     * End the current game: save the score and animate towards the game over dialog.
     * @param outcome reason for game ending.
     */
    private void showOutcome(Outcome outcome) {
        // An open pause dialog would make the animated overload return early, so it is dismissed
        // before the game-over dialog is reached.
        if (pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
        gameOver = true;
        // The ordinal is what the Bundle stores, and resumeGame turns it back into an Outcome.
        outcomeOrdinal = outcome.ordinal();
        setInputEnabled(false);
        SoundPlayer.playIfAudioOn(endSound);
        // The score is saved before the animation, so it is recorded even if the screen goes away
        // before the dialog appears.
        saveProgress();
        // Stops the clock so that no tick runs after the game has ended.
        timer.cancel();
        // The answer area shakes first, and when the shake ends AnswerHandler shows the game-over
        // dialog for this outcome. setOutcome is called before start, so the handler already holds
        // the outcome when the animation finishes.
        ViewAnimator va = new ViewAnimator(choiceLayout, R.anim.sh, answerHandler);
        answerHandler.setOutcome(outcome);
        choiceLayout.requestLayout();
        va.start();
        if (GameData.getInstance().isVibrationOn()) {
            VibrationHelper.vibrate();
        }
        Answers.getInstance().logCustom(new CustomEvent(en(101)).putCustomAttribute(ek(201), ev(302)));
        Answers.getInstance().logCustom(new CustomEvent(en(103)).putCustomAttribute(ek(202), questionIndex));
    }

    @Override
    public void onBackPressed() {
        // Back only pauses while input is ready, so it does nothing during an animation or while a
        // dialog is up.
        if (ready.get()) {
            onClick(null);
        }
    }

    /**
     * Save your progress to the Games service in your account.
     */
    private void saveProgress() {
        // All three stores get the same score, the number of correct answers.
        GameData.getInstance().updateMaxScore(questionIndex);
        scoreTracker.submitScore(questionIndex);
        achievementTracker.unlockForScore(questionIndex);
    }

    /**
     * Used to handle events triggered on button clicks.
     *
     * @param dialogType The dialog box triggering the event.
     */
    @Override
    public void onPositive(AlertBase.DialogKind dialogType) {
        // For GAME_OVER, the positive action starts a new game once the dialog is gone. For the
        // pause dialog, it restarts the clock and input. In both cases the other dialog is
        // dismissed as well.
        if (dialogType == AlertBase.DialogKind.GAME_OVER) {
            pauseDialog.dismiss();
            gameOverDialog.dismiss(new PauseDialog.DialogCallback() {
                @Override
                public void onDone() {
                    startNewGame();
                    Answers.getInstance().logCustom(new CustomEvent(en(102))
                            .putCustomAttribute(ek(201), ev(304)));
                    ready.set(true);
                }
            });
        } else {
            gameOverDialog.dismiss();
            pauseDialog.dismiss(new PauseDialog.DialogCallback() {
                      @Override
                      public void onDone() {
                          // The clock restarts from the bar's current value, not from MAX_TIME.
                          loadInterstitialAd();
                          startTimer();
                          Answers.getInstance().logCustom(new CustomEvent(en(102))
                                  .putCustomAttribute(ek(201), ev(305)));
                          setInputEnabled(true);
                          ready.set(true);
                      }
                  });
        }
        // Both flags are cleared for either kind of dialog, right after the dismiss calls return.
        gameOver = false;
        paused = false;
    }

    /**
     * Used to handle events triggered on button clicks.
     *
     * @param dialogType The dialog box triggering the event.
     */
    @Override
    public void onNegative(AlertBase.DialogKind dialogType) {
        // Stop ends the session: the score is saved, the sound players are released and the
        // application's reference is cleared before the screen is left.
        Answers.getInstance().logCustom(new CustomEvent(en(102)).putCustomAttribute(ek(201), ev(306)));
        saveProgress();
        tapSound.release();
        endSound.release();
        ((maa)getApplication()).activityRef = null;
        // Calls the superclass back handling directly, because this class's own onBackPressed only
        // pauses the game.
        super.onBackPressed();
        overridePendingTransition(R.anim.apf,
                R.anim.asol);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands sign-in activity results to the sign-in manager.
        gameServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignedInResult(int result) {
        // Only when an account is signed in are Games pop-ups pointed at this screen's content
        // view.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            Games.getGamesClient(this, account).setViewForPopups(findViewById(R.id.content));
        }
    }

    @Override
    public void onError(int status) {
    }

    @Override
    public void onSignInError(int status) {
    }

    @Override
    public void onSignedOut() {
    }

    @Override
    public void onNoAccount() {
    }

    /**
     * Called by the application when no activity is started. If input was ready, a game was
     * running, so the clock and input stop. The flag is set in every case so that resumeGame shows
     * the pause dialog on return.
     */
    @Override
    public void onBackground(ActionListener.Background state) {
        if (ready.get()) {
            if (timer != null) {
                timer.cancel();
            }
            setInputEnabled(false);
        }
        maa.getBackgroundState().setEnabled(true);
    }

    private void showInterstitialAd() {
        // An ad is shown only past the threshold and only once loaded. Showing it resets the
        // counter, so the next ad waits for another seven dialogs.
        if (canShowAd() && interstitialAd.isLoaded()) {
            resetAdCounter();
            interstitialAd.show();
        }
    }

    private boolean canShowAd() {
        // For example, with the counter at 6 this is false, and the seventh dialog raises it to 7
        // and allows an ad.
        return GameData.getInstance().getPreferences().getIadAttemptCount() > 6;
    }

    private void incrementAdCounter() {
        Preferences preferences = GameData.getInstance().getPreferences();
        // The counter is kept in GameData's Preferences rather than on this screen, so it outlives
        // a single game.
        preferences.setIadAttemptCount(preferences.getIadAttemptCount() + 1);
    }

    private void loadInterstitialAd() {
        // Requests an ad only once the threshold is met and none is already loaded, so a game
        // start or resume does not issue a second request.
        if (canShowAd() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void resetAdCounter() {
        GameData.getInstance().getPreferences().setIadAttemptCount(0);
    }

    /**
     * Shows the game over dialog once the ending animation is finished.
     */
    private static class AnswerHandler extends ActivityHandler {
        /**
         * Set by showOutcome(Outcome) before the shake animation starts and read when it ends.
         */
        private Outcome outcome;

        /**
         * Basic constructor.
         *
         * @param a calling activity.
         */
        public AnswerHandler(ma a) {
            super(a);
        }

        @Override
        public void onAnimationFinished(ViewAnimator viewAnimator) {
            // Calls the animated overload, so its dialog guard and ad counter apply.
            activityRef.get().showOutcome(outcome, true);
        }

        public void setOutcome(Outcome outcome) {
            this.outcome = outcome;
        }
    }

    /**
     * Switches on the ready state once the question has slid in.
     */
    private static class ResumeHandler extends ActivityHandler {
        /**
         * Basic constructor.
         *
         * @param a calling activity.
         */
        public ResumeHandler(ma a) {
            super(a);
        }

        @Override
        public void onAnimationFinished(ViewAnimator viewAnimator) {
            // Setting only the static flag allows taps and the back key again once the new
            // question is in place.
            ready.set(true);

        }
    }


    /**
     * Loads the next question and slides it in once the old one has slid out.
     */
    private static class NextQuestionHandler extends ActivityHandler {
        /**
         * Basic constructor.
         *
         * @param a calling activity.
         */
        public NextQuestionHandler(ma a) {
            super(a);
        }

        @Override
        public void onAnimationFinished(ViewAnimator viewAnimator) {
            ma a = activityRef.get();
            // Chaining to resumeHandler makes input ready again only after the slide-in ends.
            ViewAnimator va = new ViewAnimator(a.questionText,
                    R.anim.sir, a.resumeHandler);
            // loadQuestion runs before the slide-in starts, so the new text and buttons are what
            // slides in.
            a.loadQuestion();
            va.start();
        }
    }


    /**
     * Weak reference holder for the enclosing activity.
     */
    private static abstract class ActivityHandler implements ViewAnimator.AnimationEndListener {
        /**
         * Weak so that a pending animation does not keep a destroyed screen alive.
         */
        WeakReference<ma> activityRef;

        /**
         * Basic constructor.
         * @param a calling activity.
         */
        public ActivityHandler(ma a) {
            activityRef = new WeakReference<>(a);
        }
    }

    /**
     * Update game clock in the background.
     */
    private static class TickTask extends TimerTask {
        WeakReference<ma> activityRef;

        /**
         * Basic constructor.
         * @param a calling activity.
         */
        public TickTask(ma a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public void run() {
            // The tick runs on the timer thread, so the bar is changed on the UI thread, and an
            // activity that has already been collected is skipped.
            final ma a = activityRef.get();
            if(a != null) {
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, from 20 one tick leaves 10, and the next leaves 0 and ends
                        // the game with TIME_OUT.
                        a.progressBar.setProgress(a.progressBar.getProgress() - a.TIME_STEP);
                        if (a.progressBar.getProgress() == 0) {
                            a.showOutcome(Outcome.TIME_OUT);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs resumeGame once after the first global layout and then removes itself, covering the
     * case that onResume skips while the root has no width.
     */
    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        WeakReference<ma> activityRef;

        /**
         * Basic constructor.
         * @param a calling activity.
         */
        LayoutListener(ma a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public void onGlobalLayout() {
            ma a = activityRef.get();
            if(a != null) {
                a.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                a.resumeGame();
                // Clears the background flag as onResume does, after resumeGame has chosen which
                // dialog to show.
                maa.getBackgroundState().setEnabled(false);
            }
        }
    }

    /**
     * Native methods that return strings for numeric ids, used for analytics events and dialog
     * text.
     */
    public native String en(int id);
    public native String ek(int id);
    public native String ar(int id);
    public native String ev(int id);
    public native String retrieveGAVTRes(int id);
    public native String retrieveGAVCTRes(int id);
}
