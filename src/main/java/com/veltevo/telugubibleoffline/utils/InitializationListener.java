package com.veltevo.telugubibleoffline.utils;

import d.d.b.b.a.y.b_2;
import d.d.b.b.a.y.c_2;

/**
 * The completion status is ignored, so nothing waits for initialization to finish.
 */
public final class InitializationListener implements c_2 {
    public static final InitializationListener INSTANCE;

    @Override
    public final void onInitializationComplete(b_2 status) {
    }

    static {
        // Single shared instance, created once when the class loads.
        InitializationListener listener = new InitializationListener();
        INSTANCE = listener;
    }
}
