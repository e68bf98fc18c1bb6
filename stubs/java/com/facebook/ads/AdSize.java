/*
 * Stand-in for the Facebook Audience Network SDK class of the same name (no ad service is reachable
 * here). Only the members the app calls. Every load fails as with no fill; the error callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
