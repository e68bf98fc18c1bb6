/*
 * Stand-in for the Google Mobile Ads SDK class of the same name (no ad service is reachable here).
 * Only the members the app calls. Every load fails as with no fill; the failure callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
