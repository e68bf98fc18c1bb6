/*
 * Stand-in for the Facebook Audience Network SDK class of the same name (no ad service is reachable
 * here). Only the members the app calls. Every load fails as with no fill; the error callback is
 * posted on the main looper, so the app's failure paths run.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "Stand-in: no ad service, every load gets no fill.");
    }
}
