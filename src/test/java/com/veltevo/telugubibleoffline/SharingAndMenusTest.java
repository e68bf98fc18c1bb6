/*
 * Robolectric tests drive the new menu's entries by list position (4 settings, 5 feedback, 6
 * share, 7 rate us, 9 survey) and follow what each one shows or starts. Started intents are only
 * recorded by Robolectric, so they are read back from the shadow activity's queue and, where
 * needed, rebuilt into real activities. The rating dialog's store links are checked both as market
 * links and as web addresses on a device with only a browser. The survey and feedback web views,
 * the feedback image picker, the offline fallback, the about screen and the older MenuActivity's
 * position map are covered too.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Share, rate us, survey, feedback, about us and the older menu. */
@RunWith(RobolectricTestRunner.class)
public class SharingAndMenusTest {
    /**
     * Application context used for strings, the package name and the connectivity service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    static void click(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Binds the rows with a layout so a holder exists at position, then idles so the click's
        // work completes.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static NewMenuActivity menu() {
        return Robolectric.buildActivity(NewMenuActivity.class).setup().get();
    }

    /** The shared text of the ACTION_SEND chooser the activity started last. */
    static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT; both actions are
        // checked in a single concatenated comparison.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A device with a web browser and no store app; starting an intent nothing resolves throws. */
    static void browserButNoStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registers a browser that handles VIEW intents with the https scheme; no activity handles
        // market: links.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, startActivity throws when no activity resolves an intent, so
        // a market: link fails and the rating dialog has to fall back to the web address.
        shadowOf((Application) app).checkActivities(true);
    }

    /** The store page the good or great face opened: the market: link, else its web address. */
    static String storePage(Activity a, int face) {
        // The face is clicked in the rating dialog, which is still the latest dialog, and the
        // intent it started is taken off the queue.
        ShadowDialog.getLatestDialog().findViewById(face).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getDataString();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shareTheAppAndRateUsFromTheMenu() throws Exception {
        NewMenuActivity menu = menu();
        click(menu, R.id.recyclerView, 6);
        String text = shared(menu);
        // The share text holds the app's name and a store link built from the package name.
        assertTrue(text.contains(app.getString(R.string.app_name)) && text.contains("details?id=" + app.getPackageName()));

        click(menu, R.id.recyclerView, 7);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The terrible face shares the same text as the share entry.
        rate.findViewById(R.id.img_terrible).performClick();
        assertEquals(text, shared(menu));
        // Before the browser-only setup, the great face opens a market: link directly.
        assertTrue(storePage(menu, R.id.img_great).startsWith("market://details?id="));
        browserButNoStore();
        assertTrue(storePage(menu, R.id.img_good).startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(storePage(menu, R.id.img_great).startsWith("https://play.google.com/store/apps/details?id="));
        rate.findViewById(R.id.dialogRateClose).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void theSurveyButtonOpensTheSurveyPage() {
        NewMenuActivity menu = menu();
        click(menu, R.id.recyclerView, 9);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialogSurveyStart).performClick();
        assertFalse(ask.isShowing());
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.surveyView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://survey.example/survey/"));
        Uri survey = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The survey URL carries survey_id 3 and a device_id query parameter.
        assertEquals("3", survey.getQueryParameter("survey_id"));
        assertNotNull(survey.getQueryParameter("device_id"));
    }

    @Test
    public void feedbackLoadsOnlineAndTakesImagePicksElseTheMenuShares() {
        NewMenuActivity menu = menu();
        click(menu, R.id.recyclerView, 5);
        // With the default connected network, the feedback entry starts FeedbackActivity; it is
        // then built separately because started intents are not run.
        assertEquals(FeedbackActivity.class.getName(), started(menu));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = feedback.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://feedback.example/API/addUserFeedbackData/"));

        Uri[][] picked = new Uri[1][];
        // The lambda stands in for the web page's file callback, storing whatever URIs the page
        // would receive.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // Returning a picked image to the chooser request hands its URI to the stored callback.
        shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as disconnected, which changes what the feedback entry does.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(menu, R.id.recyclerView, 5);
        // Offline, the feedback entry shares the app's text instead, and a feedback screen built
        // now loads no URL.
        assertTrue(shared(menu).contains(app.getPackageName()));
        FeedbackActivity offline = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsOpensFromTheSettings() {
        NewMenuActivity menu = menu();
        // The about link sits in the settings dialog that menu position 4 opens.
        click(menu, R.id.recyclerView, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.llAboutUs).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.txtAboutAppName)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txtAboutVersion)).getText().toString().contains("1.0.8"));
        about.findViewById(R.id.txtAboutRateUs).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_great));
        // The back image finishes the about screen.
        about.findViewById(R.id.imgBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void menuActivityOpensItsScreensByPosition() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Index i is the menu position; entries set to null are skipped in the loop, and positions
        // 6 and 4 are checked after it.
        Class<?>[] screens = {MainActivity.class, VerseOfTheDayActivity.class, SearchActivity.class,
                MyLibraryActivity.class, null, FeedbackActivity.class, null, null, AboutUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            click(menu, R.id.menuRecyclerView, i);
            assertEquals(screens[i].getName(), started(menu));
        }
        // Position 6 starts a share chooser, which shared checks for an ACTION_SEND inside.
        click(menu, R.id.menuRecyclerView, 6);
        shared(menu);
        // Position 4 opens the settings fragment in place instead of starting an activity.
        click(menu, R.id.menuRecyclerView, 4);
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("SETTINGS"));
    }
}
