package com.cyvoro.math.core.support;

/**
 * What an activity hears from its {@link GamesSignInManager}, one call per event.
 */
public interface GamesCallback {

    /** A sign-in succeeded, interactive or silent; the request code is the one it was started with. */
    void onSignedInResult(int requestCode);

    /** An interactive sign-in failed or was cancelled with this status; onError follows. */
    void onSignInError(int status);

    /** A games-service error with this status. */
    void onError(int status);

    /** The player was signed out. */
    void onSignedOut();

    /** A silent sign-in found no signed-in account. */
    void onNoAccount();
}
