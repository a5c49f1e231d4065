// Stand-in for the Google Sign-In API, not the real thing: an account carries no data; that one
// exists at all is what the stand-in signs in and out.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }
}
