package com.veltevo.telugubibleoffline.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

/**
 * onCreate order matters: SDK setup first, then AppOpenManager, then analytics setup.
 */
public final class MyApplication extends Application {
  public MyApplication instance;
  public AppOpenManager appOpenManager;

  @Override
  public void onCreate() {
      super.onCreate();
      FirebaseApp.initializeApp(this);
      MobileAds.initialize(this, InitializationListener.INSTANCE);
      // AppOpenManager registers its activity callbacks in its constructor. Creating it here
      // guarantees it sees every activity start.
      this.appOpenManager = new AppOpenManager(this);
      this.instance = this;
      // Initialize the Flurry analytics SDK once.
      // A blank key fails fast, before any state is touched. A repeat build only logs that
      // Flurry is already initialized, and every later step is skipped.
      new FlurryAgent.Builder()
              .withLogEnabled(true)
              .withLogLevel(Log.VERBOSE)
              .withContinueSessionMillis(10000L)
              .withCaptureUncaughtExceptions(true)
              .withIncludeBackgroundSessionsInMetrics(true)
              .withSslPinningEnabled(false)
              .withPerformanceMetrics(FlurryPerformance.ALL)
              .withDataSaleOptOut(false)
              .build(this, "YOUR_FLURRY_API_KEY");
    }

  @Override
  public void attachBaseContext(Context base) {
    // attachBaseContext runs before onCreate. MultiDex.install is called right after super.
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

}
