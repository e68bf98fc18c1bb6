/*
 * Stand-in for the Firebase class of the same name: real Firebase Cloud Messaging needs Google's push
 * service and the project's keys, neither reachable here. The push token is made on the device
 * instead: a random UUID-based token, stored in SharedPreferences and reused. Only the members the
 * app calls.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Called by FirebaseInitProvider when the app process starts. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Declare com.google.firebase.provider.FirebaseInitProvider in the manifest.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
