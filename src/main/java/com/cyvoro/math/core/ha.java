/*
 * Runs the main menu: onCreate builds the buttons, ad banner and overlay dialogs, and each resume
 * enables the buttons and tries to sign in to Google Play Games through one GamesSignInManager,
 * which the achievement and leaderboard helpers also hold. Every click first disables the menu
 * buttons; they are enabled again on resume, when a dialog's dismiss callback runs, or when the
 * sign-in callbacks report no account or an error. Sign-in outcomes arrive through the
 * GamesCallback methods, which refresh the sign-in button label and may open achievements or
 * leaderboards. Displayed strings come from native methods, so the native library is loaded when
 * the class loads.
 */
package com.cyvoro.math.core;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.cyvoro.math.core.c.AlertActionListener;
import com.cyvoro.math.core.c.AlertBase;
import com.cyvoro.math.core.c.DialogStateListener;
import com.cyvoro.math.core.c.GameInfoDialog;
import com.cyvoro.math.core.c.PauseDialog;
import com.cyvoro.math.core.c.gsirah;
import com.cyvoro.math.core.c.gsocah;
import com.cyvoro.math.core.c.svh;
import com.cyvoro.math.core.support.AchievementUnlocker;
import com.cyvoro.math.core.support.ColorPalette;
import com.cyvoro.math.core.support.DisplayUtil;
import com.cyvoro.math.core.support.GameData;
import com.cyvoro.math.core.support.GamesCallback;
import com.cyvoro.math.core.support.GamesSignInManager;
import com.cyvoro.math.core.support.LeaderboardSubmitter;
import com.cyvoro.math.core.support.TimeUtil;

/**
 * Acts as click listener for its own buttons, as listener for every dialog that createDialogs
 * builds, and implements GamesCallback, whose methods below react to sign-in outcomes.
 */
public class ha extends BaseActivity implements View.OnClickListener, GamesCallback, AlertActionListener, DialogStateListener{

    // ui elements
    ImageButton playButton, settingsButton;
    ImageButton achievementsButton, leaderBoardsButton;
    private svh settingsDialog;
    private gsirah signInLeaderDialog, signInAchieveDialog;
    private gsocah googleSignOutDialog;
    private GameInfoDialog gameInfoDialog;
    private Button googleSignInButton;
    ConstraintLayout constraintLayout;
    FrameLayout contentFrame;
    GamesSignInManager gameHelper;
    LeaderboardSubmitter leaderboardSubmitter;
    AchievementUnlocker achievementUnlocker;
    AppCompatTextView appNameTextView;
    AdView adView;

    // load JNI
    static {
        // Runs before any instance exists, so the native methods are available when initViews
        // first calls them from onCreate.
        System.loadLibrary("native-lib");
        // Set at class load, before any layout is inflated, so the compat vector resources setting
        // is already on when the views are built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls need this layout to be set.
        setContentView(R.layout.ha);

        // initialize the ads service with the app id
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        // create the helper object needed to silent signon
        gameHelper = new GamesSignInManager(this);
        achievementUnlocker = new AchievementUnlocker(gameHelper);
        leaderboardSubmitter = new LeaderboardSubmitter(gameHelper);

        // Must follow the creation of gameHelper, because initViews calls updateSignInButton,
        // which asks gameHelper whether an account is signed in.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the disabled state left by the last click, for example after returning from the
        // ma activity that the play button starts.
        setButtonsEnabled(true);

        // Starts an interactive sign-in only when no account is signed in, none is in progress and
        // the helper says a retry is due; the buttons stay disabled meanwhile, and onNoAccount or
        // onError enables them again.
        if (!gameHelper.isSignedIn() && !gameHelper.isSignInInProgress() && gameHelper.shouldRetrySignIn()) {
            setButtonsEnabled(false);
            gameHelper.startSignIn(9001);
            // Stores the time of this attempt in the saved preferences.
            GameData.getInstance().getPreferences().setLastLoginTime(TimeUtil.currentTimeMillis());
        }

        // Skipped while the interactive sign-in started above is still running; otherwise a silent
        // attempt runs on every resume, even when an account is already signed in.
        if (!gameHelper.isSignInInProgress())           // establish callback for silent sign-in
            gameHelper.silentSignIn(9001);

        // Crashlytics event built from a string supplied by native code
        Answers.getInstance().logCustom(new CustomEvent(ar(0)));
    }


    /**
     * Must run after setContentView; createDialogs is called last because the dialogs need
     * contentFrame, which is looked up here.
     */
    private void initViews() {
        googleSignInButton = findViewById(R.id.googleSignInButton);

        googleSignInButton.setOnClickListener(this);
        AppCompatTextView copyTextView = findViewById(R.id.copyRightTextView);
        copyTextView.setText(retrieveHARes(4));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        appNameTextView = findViewById(R.id.appNameTextView);
        // The native string is parsed as HTML, so any markup in it is rendered rather than shown
        // as text.
        appNameTextView.setText(Html.fromHtml(retrieveHARes(1)));
        playButton = findViewById(R.id.playButton);
        settingsButton = findViewById(R.id.settingsButton);
        contentFrame = findViewById(R.id.content);
        constraintLayout = findViewById(R.id.constraintLayout);

        // lb/achievements
        achievementsButton = findViewById(R.id.achievements);
        leaderBoardsButton = findViewById(R.id.leaderBoards);

        // attach listeners
        playButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        leaderBoardsButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);

        // Stores element 0 of the array from getShuffledColors in the GameData singleton, so the
        // choice outlives this activity.
        GameData.getInstance().setBackgroundColor(ColorPalette.getShuffledColors(1)[0]);

        updateSignInButton();
        createDialogs();
    }

    private void updateSignInButton() {
        // Uses native string 3 when signed in and 2 otherwise; it runs again after
        // onSignedInResult, onNoAccount and onError.
        googleSignInButton.setText(retrieveHARes(gameHelper.isSignedIn() ? 3 : 2));
    }

    /**
     * Create the popup dialogs that could be used.
     */
    private void createDialogs() {
        // Settings
        View view = getLayoutInflater().inflate(R.layout.sa, null);
        // Each dialog gets its own inflated view, the shared contentFrame and the screen size; the
        // callbacks below branch on the DialogKind values given here.
        settingsDialog = new svh(view, contentFrame,
                DisplayUtil.getScreenSize(getWindowManager()), AlertBase.DialogKind.SETTINGS);
        settingsDialog.setListener(this);

        // Sign-in dialogs
        Point screenSize = DisplayUtil.getScreenSize(getWindowManager());
        // The leader and achieve dialogs inflate the same layout separately, because one View can
        // have only one parent.
        View signInLeaderView = getLayoutInflater().inflate(R.layout.gsira, null);
        signInLeaderDialog = new gsirah(signInLeaderView, contentFrame, screenSize,
                AlertBase.DialogKind.GOOGLE_SIGN_IN_LEADER);
        signInLeaderDialog.setListener(this);

        View signInAchieveView = getLayoutInflater().inflate(R.layout.gsira, null);
        signInAchieveDialog = new gsirah(signInAchieveView, contentFrame, screenSize,
                AlertBase.DialogKind.GOOGLE_SIGN_IN_ACHIEVE);
        signInAchieveDialog.setListener(this);

        View signOutView = getLayoutInflater().inflate(R.layout.gsoca, null);
        googleSignOutDialog = new gsocah(signOutView, contentFrame, screenSize,
                AlertBase.DialogKind.GOOGLE_SIGN_OUT_CONFIRMATION);
        googleSignOutDialog.setListener(this);

        // Generic game info modal
        View gameInfoView = getLayoutInflater().inflate(R.layout.ga, null);
        // Native string 601 from retrieveGAMRes is passed to this dialog, which onError shows for
        // both error codes it handles.
        gameInfoDialog = new GameInfoDialog(gameInfoView, contentFrame, screenSize,
                AlertBase.DialogKind.N_INT_C, retrieveGAMRes(601));
        gameInfoDialog.setListener(this);
    }


    @Override
    public void onClick(View v) {
        // Read before setButtonsEnabled(false) overwrites the tag, so it holds whether the buttons
        // were enabled at click time. The tagless buttons are matched by the branches below first.
        final Boolean buttonsEnabled = (Boolean)v.getTag();
        // Every click disables the buttons, so another tap cannot start a second action while this
        // one is open.
        setButtonsEnabled(false);
        if(v.equals(playButton)) {
            startActivity(new Intent(this, ma.class));
            overridePendingTransition(R.anim.asir, R.anim.apb);

        } else if (v.equals(achievementsButton)) {
            if(gameHelper.isSignedIn()){
                gameHelper.showAchievements();
            } else {
                // When not signed in, the dialog is offered instead; its positive button starts
                // sign-in with 9003, and onSignedInResult then opens achievements.
                signInAchieveDialog.show(true, null);
            }
        } else if (v.equals(leaderBoardsButton)) {
            if(gameHelper.isSignedIn()){
                gameHelper.showLeaderboard();
            } else {
                signInLeaderDialog.show(true, null);
            }
        } else if (v.equals(settingsButton)) {
            // show modal here
            settingsDialog.show(true, null);
        } else if (buttonsEnabled) {
            // Reached only for the sign-in button, and only if its tag said enabled at click time;
            // signed in asks for confirmation first, signed out starts sign-in directly with 9001,
            // the same code onResume uses.
            if(gameHelper.isSignedIn()){
                googleSignOutDialog.show(true, null);
            } else {
                gameHelper.startSignIn(9001);
            }
        }
    }

    // Results are handled by the sign-in helper.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignedInResult(int requestCode) {
        // Reads the account cached by Google Sign-In; when it is null the popup view is not set,
        // but the label is still refreshed.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null) {
            // pass the root layout to the Games API for the signed-in account
            Games.getGamesClient(this, signInAccount).setViewForPopups(findViewById(R.id.constraintLayout));
        }
        updateSignInButton();

        // Launch view based on request requester.
        if (requestCode == 9003) {
            // 9003 and 9002 come from onPositive for the achieve and leader dialogs; the 9001 from
            // onResume and the sign-in button opens neither view.
            gameHelper.showAchievements();
        } else if (requestCode == 9002) {
            gameHelper.showLeaderboard();
        }
    }

    @Override
    public void onSignedOut() {
        // Signing out is handled the same way as finding no account.
        onNoAccount();
    }

    @Override
    public void onNoAccount() {
        setButtonsEnabled(true);
        updateSignInButton();

    }

    @Override
    public void onSignInError(int actionRequestCode) {
        // Only code 4 leads to a sign-out; any other code is ignored here and leaves the buttons
        // as they are.
        if(actionRequestCode == 4){
            gameHelper.signOut();
        }
    }

    @Override
    public void onError(int errorCode) {
        setButtonsEnabled(true);
        updateSignInButton();

        // Both handled codes show the same info dialog; for example, code 4 while signed in
        // enables the buttons, refreshes the label, signs out and then shows it, while any other
        // code only enables the buttons and refreshes the label.
        if (errorCode == 7) {
            gameInfoDialog.show(true, null);
        } else if (errorCode == 4) {
            if (gameHelper.isSignedIn()) {
                gameHelper.signOut();
            }
            gameInfoDialog.show(true, null);
        }
    }

    @Override
    public void onDialogConfirmed(AlertBase.DialogKind dialogKind) {
        // The info dialog closes itself; every other kind closes the settings dialog. The buttons
        // are enabled again once it has gone.
        if (dialogKind == AlertBase.DialogKind.N_INT_C) {
            gameInfoDialog.dismiss(new PauseDialog.DialogCallback() {
                @Override
                public void onDone() {
                    setButtonsEnabled(true);
                }
            });
        } else {
            settingsDialog.dismiss(new PauseDialog.DialogCallback() {
                @Override
                public void onDone() {
                    setButtonsEnabled(true);
                }
            });
        }
    }

    @Override
    public void onPositive(AlertBase.DialogKind dialogKind) {
        // The state is read once before branching, so each branch acts on the state at the moment
        // the button was pressed.
        boolean isGoogleSignedIn = gameHelper.isSignedIn();
        if(dialogKind == AlertBase.DialogKind.GOOGLE_SIGN_OUT_CONFIRMATION) {
            // if signed in then sign out
            if(isGoogleSignedIn){
                gameHelper.signOut();
            }
            closeSignOutConfirmation();
        } else {
            // if signed out then sign in
            if(!isGoogleSignedIn) {
                // The request code records which dialog asked: the leader dialog gives 9002 and
                // any other kind gives 9003, and onSignedInResult uses it to open the matching
                // view.
                gameHelper.startSignIn(dialogKind == AlertBase.DialogKind.GOOGLE_SIGN_IN_LEADER ? 9002 : 9003);
            }
            // The dialog is closed whether or not sign-in started; its dismiss callback enables
            // the buttons even while sign-in is still running.
            closeSignInDialog(dialogKind);
        }

    }

    @Override
    public void onNegative(AlertBase.DialogKind dialogKind) {
        // Closes the dialog as onPositive does, without starting a sign-in or sign-out.
        if(dialogKind == AlertBase.DialogKind.GOOGLE_SIGN_OUT_CONFIRMATION) {
            closeSignOutConfirmation();
        } else {
            closeSignInDialog(dialogKind);
        }
    }

    /**
     * Closes the sign-out confirmation; the buttons are enabled again once it has gone.
     */
    private void closeSignOutConfirmation() {
        googleSignOutDialog.dismiss(new PauseDialog.DialogCallback() {
            @Override
            public void onDone() {
                setButtonsEnabled(true);
            }
        });
    }

    private void closeSignInDialog(AlertBase.DialogKind dialogKind) {
        // Any kind other than GOOGLE_SIGN_IN_LEADER selects the achieve dialog.
        final gsirah alertDialog = dialogKind == AlertBase.DialogKind.GOOGLE_SIGN_IN_LEADER ? signInLeaderDialog : signInAchieveDialog;
        alertDialog.dismiss(new PauseDialog.DialogCallback() {
            @Override
            public void onDone() {
                setButtonsEnabled(true);
            }
        });
    }


    // Enables or disables the menu buttons; the sign-in button keeps the state as its tag.
    private void setButtonsEnabled(boolean shouldEnable) {
        playButton.setEnabled(shouldEnable);
        leaderBoardsButton.setEnabled(shouldEnable);
        achievementsButton.setEnabled(shouldEnable);
        settingsButton.setEnabled(shouldEnable);
        // The tag is boxed to a Boolean that onClick reads back; the sign-in button itself is
        // never disabled here, so its clicks always reach onClick.
        googleSignInButton.setTag(shouldEnable);
    }


    // string resources provided by native-lib
    public native String ar(int id);

    /**
     * Called once, with id 601, for the info dialog.
     */
    public native String retrieveGAMRes(int id);

    /**
     * Called with ids 1 to 4 from initViews and updateSignInButton.
     */
    public native String retrieveHARes(int id);
}
