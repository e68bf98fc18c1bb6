/*
 * Robolectric tests for what the start and the menu fetch or show from outside the device. They
 * cover backend settings and token registration against a local stub server, the start without
 * that server, banner choice by adType, the interstitial interval, the app-open ad timing, and the
 * analytics event written by the SDK. Robolectric sets up a fresh application for each test, so
 * tests that need particular preference values store those values first.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;
import app.dialog.InterstitialAdShowListener;
import app.model.AppDataResponse;
import app.viewmodel.AppDataViewModel;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.veltevo.telugubibleoffline.utils.AppOpenManager;
import com.veltevo.telugubibleoffline.utils.MyApplication;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.BibleStubServer;

/** The start's remote part, the backend and push token, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class BackendAndAdsTest {

    private static AppPreferences prefs() {
        return AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The stub data is copied into a fresh temp directory so the server's writes never touch the
     * checked-in files; port 8089 matches the audioPath the server hands back.
     */
    private static BibleStubServer startServer() throws Exception {
        Path dir = Files.createTempDirectory("stubdata");
        for (File f : Paths.get("stubs/server/data").toFile().listFiles()) Files.copy(f.toPath(), dir.resolve(f.getName()));
        return new BibleStubServer(8089, dir).start();
    }

    @Test
    public void splashStoresServerSettingsAndRegistersTheTokenOnce() throws Exception {
        // The server is started before launchSplash so that the splash's calls reach it.
        BibleStubServer server = startServer();
        try {
            Intent next = StartAndMenuTest.launchSplash();
            assertEquals(NewMenuActivity.class.getName(), next.getComponent().getClassName());
            AppPreferences p = prefs();
            // These values come from the stub data, so they show that the splash copied the
            // server's settings into preferences.
            assertEquals("#3F51B5", p.getString("themeColor", ""));
            assertEquals("#303F9F", p.getString("themeStatusColor", ""));
            assertEquals(1, p.getInt("adType", 0));
            assertEquals(5, p.getInt("adDuration", 0));
            assertEquals("http://127.0.0.1:8089/audio", p.getString("audioPath", ""));
            assertEquals("101", p.getString("push_appid", ""));
            assertEquals("ca-app-pub-3940256099942544/6300978111", p.getString("adBannerGoogle", ""));
            assertEquals("ca-app-pub-3940256099942544/3419835294", p.getString("openAppId", ""));
            assertEquals("Verse of the Day", p.getString("notificationTitle", ""));
            assertEquals(1, p.getInt("isLocalNotificationAvailable", 0));
            DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
            db.openDatabase();
            assertEquals(3, db.getVerseImages().size());

            List<Map<String, String>> registrations = server.getRegistrations();
            // Exactly one registration, carrying the token the splash stored, the app id from the
            // settings, and the package name.
            assertEquals(1, registrations.size());
            String token = p.getString("gcmToken", "");
            assertTrue(token.length() > 0);
            assertEquals(token, registrations.get(0).get("dev_gcm_id"));
            assertEquals("101", registrations.get(0).get("dev_app_id"));
            assertEquals("com.veltevo.telugubibleoffline", registrations.get(0).get("package_name"));

            // A later start with the same token does not register again.
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Drains the work the second splash posted to the main thread before the registrations
            // are counted.
            ShadowLooper.idleMainLooper();
            assertEquals(1, server.getRegistrations().size());

            // The server's unknown-package path.
            AppDataResponse unknown = new AppDataViewModel(RuntimeEnvironment.getApplication()).fetchAppData("com.example.unknown");
            assertEquals("0", unknown.getResult());
            assertNull(unknown.getData());
        } finally {
            // Stopped in finally, so the port is free for other tests even when an assertion
            // fails.
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheStartStillReachesTheMenu() throws Exception {
        Intent next = StartAndMenuTest.launchSplash();
        assertEquals(NewMenuActivity.class.getName(), next.getComponent().getClassName());
        // With no backend the defaults hold: adType stays 0, and fetchAppData returns null instead
        // of throwing.
        assertEquals(0, prefs().getInt("adType", 0));
        assertNull(new AppDataViewModel(RuntimeEnvironment.getApplication()).fetchAppData("com.veltevo.telugubibleoffline"));
    }

    @Test
    public void menuBannerByAdTypeIsHiddenWhenTheLoadFails() {
        prefs().putInt("adType", 1);
        // adType 1 puts a gms AdView into linearAds; the load fails in the test, and the container
        // is hidden.
        LinearLayout ads = Robolectric.buildActivity(NewMenuActivity.class).setup().get().findViewById(R.id.linearAds);
        ShadowLooper.idleMainLooper();
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, ads.getVisibility());

        prefs().putInt("adType", 2);
        ads = Robolectric.buildActivity(NewMenuActivity.class).setup().get().findViewById(R.id.linearAds);
        ShadowLooper.idleMainLooper();
        // adType 2 uses the facebook.ads AdView and is hidden the same way.
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, ads.getVisibility());

        prefs().putInt("adType", 0);
        ads = Robolectric.buildActivity(NewMenuActivity.class).setup().get().findViewById(R.id.linearAds);
        ShadowLooper.idleMainLooper();
        // adType 0 adds no banner and leaves the container visible.
        assertEquals(0, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getVisibility());
    }

    @Test
    public void interstitialShowsAtMostOncePerAdDuration() {
        Application app = RuntimeEnvironment.getApplication();
        InterstitialAd ad = new InterstitialAd(app, "placement");
        InterstitialAdShowListener listener = new InterstitialAdShowListener(app, ad);
        // adDuration counts minutes; the first load shows the ad and stores the current time.
        prefs().putInt("adDuration", 5);
        long before = System.currentTimeMillis();
        listener.onAdLoaded(ad);
        long shown = prefs().getLong("adInterstitialTime");
        assertTrue(shown >= before);

        long fourMinutesAgo = System.currentTimeMillis() - 4 * 60 * 1000;
        // Four minutes ago is inside the 5-minute window, so the load does not show and the stored
        // time stays.
        prefs().putLong("adInterstitialTime", fourMinutesAgo);
        listener.onAdLoaded(ad);
        assertEquals(fourMinutesAgo, prefs().getLong("adInterstitialTime"));

        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        // Six minutes ago is past 5, so the ad shows and the stored time moves forward.
        prefs().putLong("adInterstitialTime", sixMinutesAgo);
        listener.onAdLoaded(ad);
        assertTrue(prefs().getLong("adInterstitialTime") > sixMinutesAgo);

        // Raising adDuration to 10 puts the same six minutes back inside the window.
        prefs().putInt("adDuration", 10);
        prefs().putLong("adInterstitialTime", sixMinutesAgo);
        listener.onAdLoaded(ad);
        assertEquals(sixMinutesAgo, prefs().getLong("adInterstitialTime"));
    }

    @Test
    public void appOpenManagerFetchesOnStartWithTheStoredUnit() {
        // The unit id is stored before any menu is built so that AppOpenManager picks it up as
        // AD_UNIT_ID.
        prefs().putString("openAppId", "ca-app-pub-3940256099942544/3419835294");
        // Android creates the manifest's lifecycle provider at process start; Robolectric needs it asked for.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<NewMenuActivity> older = Robolectric.buildActivity(NewMenuActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        assertEquals("ca-app-pub-3940256099942544/3419835294", AppOpenManager.AD_UNIT_ID);
        // A load was started, so its callback exists, but no ad arrived in the test, so appOpenAd
        // is still null.
        assertNotNull(manager.loadCallback);
        assertNull(manager.appOpenAd);

        // With an ad held, it shows 2 s after the app comes to the front, over the screen in front even
        // when an older one is destroyed meanwhile; with no screen left the show is skipped.
        Activity[] shownOver = new Activity[1];
        // A stub ad records the activity it is shown over instead of showing anything.
        manager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
                shownOver[0] = activity;
            }
        };
        // Setting loadTime to now makes the held ad count as freshly loaded.
        manager.loadTime = System.currentTimeMillis();
        ActivityController<NewMenuActivity> newer = Robolectric.buildActivity(NewMenuActivity.class).setup();
        manager.onStart();
        // The older screen is destroyed inside the 2 s wait, and the ad still goes over newer, the
        // screen in front.
        older.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(newer.get(), shownOver[0]);
        shownOver[0] = null;
        manager.onStart();
        // With the last screen destroyed before the delay ends, show is never called.
        newer.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shownOver[0]);
    }

    /** The real Flurry SDK (set up by MyApplication) writes each event, name in Base64, to its report frames. */
    @Test
    public void flurryCallLogsTheEventThroughTheSdk() throws Exception {
        // nanoTime makes the event name unique, so a frame left by an earlier run cannot satisfy
        // the search.
        String screen = "Home " + System.nanoTime();
        DialogUtils.Companion.Flurry_Call("Telugu Bible", "com.veltevo.telugubibleoffline", screen);
        // The expected text is the JSON field holding the name as Base64 of its UTF-8 bytes.
        String name = "\"fl.event.name\":\"" + Base64.getEncoder().encodeToString(screen.getBytes("UTF-8")) + "\"";
        boolean found = false;
        // Polls every 200 ms for up to 15 s because the SDK writes its frames in the background.
        for (long end = System.currentTimeMillis() + 15000; !found && System.currentTimeMillis() < end; Thread.sleep(200)) {
            // Flurry keeps the context it was first set up with, which may be an earlier test's data dir.
            File[] dirs = new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("robolectric-"));
            for (File dir : dirs) {
                for (String sub : new String[] {"fInProgress", "fCompleted"}) {
                    // Both the in-progress and completed folders are searched, since a frame may
                    // have moved on by the time it is read.
                    File[] frames = new File(dir, "com.veltevo.telugubibleoffline-dataDir/files/.fstreaming/" + sub).listFiles();
                    for (File f : frames == null ? new File[0] : frames) {
                        // ISO-8859-1 maps each byte to one char, so the ASCII field can be found
                        // inside binary frames; frames is null when the folder does not exist.
                        found |= f.isFile() && new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").contains(name);
                    }
                }
            }
        }
        assertTrue(found);
    }
}
