/*
 * Stand-in for the Facebook Audience Network SDK class of the same name (no ad service is reachable
 * here). Only the members the app calls. Every load fails as with no fill; the error callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
