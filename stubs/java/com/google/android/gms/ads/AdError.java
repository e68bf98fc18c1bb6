/*
 * Stand-in for the Google Mobile Ads SDK class of the same name (no ad service is reachable here).
 * Only the members the app calls. Every load fails as with no fill; the failure callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
