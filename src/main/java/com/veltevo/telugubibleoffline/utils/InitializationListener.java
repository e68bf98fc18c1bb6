/*
 * Singleton listener passed to MobileAds.initialize. It ignores the completion status, so ad
 * loading never waits on initialization.
 */
package com.veltevo.telugubibleoffline.utils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationListener implements OnInitializationCompleteListener {
    public static final InitializationListener INSTANCE;

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }

    static {
        INSTANCE = new InitializationListener();
    }
}
