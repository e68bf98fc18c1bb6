/*
 * Robolectric tests of the app's start and its home menu. launchSplash builds SplashActivity and
 * polls the verse-of-the-day table until rows appear. It then moves the paused main looper 2 s
 * ahead so the delayed hand-over runs, and returns the activity that was started. The first test
 * checks that seeding happens once and leads to NewMenuActivity. The second drives the menu list,
 * the store links in the exit dialog, Continue and Exit.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.database.DatabaseHelper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start (seeding and the 2 s hand-over) and the home menu with its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    static int seededCount() {
        // A new helper on each call, so each poll reads whatever rows the background seeding has
        // written by then.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.createTable();
        return db.getAllVerseOfDayList().size();
    }

    /** Launches SplashActivity, waits for its background seeding, and lets the 2 s pass. */
    static Intent launchSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Wall-clock deadline of 20 s, polled every 100 ms. If no rows ever appear the loop ends
        // and the later seeded > 0 check fails, rather than the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (seededCount() == 0 && System.currentTimeMillis() < end) Thread.sleep(100);
        // Runs main-looper work due in the next 2 s. Without this the hand-over never runs and no
        // started activity is queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashSeedsVerseOfTheDayOnceAndOpensTheMenu() throws Exception {
        Intent next = launchSplash();
        // getNextStartedActivity returns null if nothing started, so a missing hand-over fails
        // here with an exception.
        assertEquals(NewMenuActivity.class.getName(), next.getComponent().getClassName());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDatabase();
        int seeded = db.getAllVerseOfDayList().size();
        assertTrue(seeded > 0);
        assertTrue(db.getAllVerseOfDayList().get(0).getContent().length() > 0);

        // A second launch over an already seeded table; after a 500 ms wait the row count must be
        // unchanged.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(500);
        assertEquals(seeded, seededCount());
    }

    @Test
    public void menuShowsTenEntriesOpensAScreenAndBackShowsExitDialog() throws Exception {
        ActivityController<NewMenuActivity> controller = Robolectric.buildActivity(NewMenuActivity.class).setup();
        NewMenuActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The menu adapter must report exactly ten entries.
        assertEquals(10, list.getAdapter().getItemCount());

        // With no layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. A 4000 px tall layout leaves room for
        // position 1.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Position 1, the second entry, must open VerseOfTheDayActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(VerseOfTheDayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back is expected to show a dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(SharingAndMenusTest.storePage(activity, R.id.img_great).startsWith("market://details?id="));
        SharingAndMenusTest.browserButNoStore();
        // After browserButNoStore, both buttons must give the https store page.
        assertTrue(SharingAndMenusTest.storePage(activity, R.id.img_good).startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(SharingAndMenusTest.storePage(activity, R.id.img_great).startsWith("https://play.google.com/store/apps/details?id="));
        // Continue closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.txtContinue).performClick();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        // A second Back gives a new dialog, whose Exit finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
