/*
 * Loads and shows an app open ad each time the whole app comes to the foreground. The constructor
 * registers this object for the application's per-activity callbacks and for the process
 * lifecycle. Activity callbacks track the foreground activity and, on every activity start, reload
 * the static ad unit id from preferences. The process ON_START event calls showAdIfAvailable. That
 * method shows a cached ad that is under four hours old, or else starts a fetch. When an ad is
 * dismissed, the cache is cleared and the next ad is fetched. fetchAd needs AD_UNIT_ID set, or its
 * null check throws.
 */
package com.veltevo.telugubibleoffline.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static final String LOG_TAG = "AppOpenManager";
    public static final AppOpenManager.Companion Companion = new AppOpenManager.Companion();
    /**
     * Static, so every instance shares it; it is overwritten on each activity start and read by
     * fetchAd.
     */
    public static String AD_UNIT_ID;
    /**
     * The cached ad: null until a load succeeds, and set back to null when a shown ad is
     * dismissed.
     */
    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public MyApplication myApplication;
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds of the last successful load, used for the four-hour freshness check.
     */
    public long loadTime;
    /**
     * True from the moment an ad is on screen until it is dismissed; it keeps a second show from
     * starting.
     */
    public boolean isShowingAd;

    /**
     * Starts a load only when no fresh ad is cached. The result arrives later in the callback. A
     * failed load leaves appOpenAd unchanged, and nothing retries it until fetchAd is called
     * again.
     */
    public final void fetchAd() {
        if (!this.isAdAvailable()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    AppOpenManager.this.appOpenAd = ad;
                    // Stamps the load time so isAdAvailable can age this ad.
                    AppOpenManager.this.loadTime = (new Date()).getTime();
                }
            };
            AdRequest request = this.getAdRequest();
            MyApplication application = this.myApplication;
            String adUnitId = AD_UNIT_ID;
            AppOpenAd.AppOpenAdLoadCallback callback = this.loadCallback;

            // Validate the arguments, then start loading the app open ad for the stored unit id.
            Intrinsics.checkNotNull(application, "Context cannot be null.");
            Intrinsics.checkNotNull(adUnitId, "adUnitId cannot be null.");
            Intrinsics.checkNotNull(request, "AdRequest cannot be null.");
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // Asynchronous; loadCallback receives the ad or the error.
                AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
            } catch (RemoteException remoteException) {
                Log.w(LOG_TAG, "#007 Could not call remote method.", remoteException);
            }
        }

    }

    private final AdRequest getAdRequest() {
        return (new AdRequest.Builder()).build();
    }

    private final boolean isAdAvailable() {
        // Example: an ad loaded at 10:00 is still available at 13:59. At 14:00 the difference is
        // 14400000 ms, which is not less than 4 × 3600000, so the ad counts as expired and fetchAd
        // loads a replacement.
        return this.appOpenAd != null && this.wasLoadTimeLessThanNHoursAgo(4L);
    }

    private final void showAdIfAvailable() {
        boolean canShow = false;
        // While an ad is on screen, canShow stays false, so the else branch only fetches.
        if (!this.isShowingAd) {
            canShow = this.isAdAvailable();
        }

        if (canShow) {
            Log.d("AppOpenManager", "Will show ad.");
            final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing first makes isAdAvailable false, so the fetchAd call below really
                    // starts a new load.
                    AppOpenManager.this.appOpenAd = null;
                    AppOpenManager.this.isShowingAd = false;
                    AppOpenManager.this.fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AppOpenManager.this.isShowingAd = true;
                    Calendar.getInstance();
                }
            };
            // Looper.myLooper returns null on a thread without a looper, and then nothing is
            // scheduled.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                // Show the ad after a short delay, only while the device is online.
                (new Handler(looper)).postDelayed((new Runnable() {
                    @Override
                    public final void run() {
                        Activity activity = AppOpenManager.this.currentActivity;
                        // onActivityDestroyed can clear currentActivity during the 2000 ms delay,
                        // so it is read again here, and with none left the show is skipped.
                        if (activity == null) {
                            return;
                        }

                        if (DialogUtils.Companion.isOnline(activity)) {
                            try {
                                AppOpenAd ad = AppOpenManager.this.appOpenAd;
                                if (ad != null) {
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        ad.show(AppOpenManager.this.currentActivity, fullScreenCallback);
                                    } catch (RemoteException remoteException) {
                                        Log.w(LOG_TAG, "#007 Could not call remote method.", remoteException);
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        }
                    }
                }), 2000L);
            }
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // With no usable ad, a load starts so a later foreground event has one to show.
            this.fetchAd();
        }

    }

    private final boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // A loadTime of 0 (nothing loaded yet) gives a huge difference, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return dateDifference < numMilliSecondsPerHour * numHours;
    }

    /**
     * Process-wide ON_START: it fires when the app as a whole becomes visible, not on every
     * activity switch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        this.showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the reference so a destroyed activity is never used to show an ad; a newer
        // activity already held stays.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps the activity the ad will be shown over up to date.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
        Activity current = this.currentActivity;
        if (current == null) {
            throw new NullPointerException();
        }

        // Looks up the unit id stored under "openAppId" in AppPreferences, with the string
        // "openAppId" as the fallback.
        String adUnitId = AppPreferences.Companion.getInstance(current).getString("openAppId", "openAppId");
        if (adUnitId == null) {
            throw new NullPointerException();
        }

        AD_UNIT_ID = adUnitId;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Registering for both event sources here is what connects the activity tracking and the
     * foreground trigger.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Static-style accessors for AD_UNIT_ID.
     */
    public static final class Companion {
        public final String getAD_UNIT_ID() {
            return AppOpenManager.AD_UNIT_ID;
        }

        public final void setAD_UNIT_ID(String adUnitId) {
            AppOpenManager.AD_UNIT_ID = adUnitId;
        }

        public Companion() {
        }
    }
}
