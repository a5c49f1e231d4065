// Stand-in for the Google Mobile Ads SDK, not the real thing: a request carries nothing; the
// stand-in ad views only note that one was made.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
