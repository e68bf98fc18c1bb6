/*
 * Stand-in for the Facebook Audience Network SDK class of the same name (no ad service is reachable
 * here). Only the members the app calls. Every load fails as with no fill; the error callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad service: the listener hears of no fill on the main looper and no ad is held. */
    public void loadAd() {
        final InterstitialAdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
