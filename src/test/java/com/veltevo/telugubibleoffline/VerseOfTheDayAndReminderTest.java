/*
 * Robolectric tests of the verse-of-the-day screen and the daily reminder. Before each test two
 * rows are inserted, so the parity of the day of the year decides which one shows. Tests pick the
 * date by setting the default time zone to GMT+12 or GMT-12, and @After puts back the zone
 * captured at construction. pickTime drives the menu's settings dialog through to the time picker
 * and checks the scheduled alarm. deliver fires that alarm and returns every notification posted
 * so far.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.model.VerseRecord;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The verse of the day and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayAndReminderTest {
    /**
     * The contents of the two seeded rows; entryOf maps a date to one of them.
     */
    static final String FIRST = "First verse", SECOND = "Second verse";
    private final Context app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private DatabaseHelper db;

    @Before
    public void seedTwoEntries() {
        db = new DatabaseHelper(app);
        db.openDatabase();
        db.createTable();
        // Stored book ids are 1 and 19, while the tests expect book numbers 0 and 18 on screen and
        // in extras. Verse "1--2" is expected to show as "1:1-2" in the reference.
        db.insertVerseOfTheDay(record(1, "1", FIRST));
        db.insertVerseOfTheDay(record(19, "1--2", SECOND));
    }

    @After
    public void restoreZone() {
        // todayIn changes the JVM-wide default zone, which would otherwise carry into later tests.
        TimeZone.setDefault(zone);
    }

    static VerseRecord record(int bookId, String verse, String content) {
        VerseRecord r = new VerseRecord();
        r.setBook_Id(bookId); r.setChapter(1); r.setVerse(verse); r.setContent(content);
        return r;
    }

    /** With two entries, even days of the year pick the first, odd days the second. */
    static String entryOf(Calendar day) {
        // Example: day 100 is even and gives FIRST; day 101 gives SECOND.
        return day.get(Calendar.DAY_OF_YEAR) % 2 == 0 ? FIRST : SECOND;
    }

    /** Makes the zone the default, so "today" is that zone's date. */
    static Calendar todayIn(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        // Calendar.getInstance uses the default zone just set, so DAY_OF_YEAR is that zone's date,
        // the same date the activity reads afterwards.
        return Calendar.getInstance();
    }

    VerseOfTheDayActivity open(Intent intent) {
        VerseOfTheDayActivity a = Robolectric.buildActivity(VerseOfTheDayActivity.class, intent).setup().get();
        // Runs work the activity posted while starting, before the views are read.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysVerseAndReturnsItToACallerFromScreen101() {
        String expected = entryOf(todayIn("GMT+12:00"));
        VerseOfTheDayActivity a = open(new Intent(app, VerseOfTheDayActivity.class).putExtra("fromScreen", 101));
        // Maps the expected entry to the book number of its row: 0 for FIRST, 18 for SECOND.
        int book = expected.equals(FIRST) ? 0 : 18;
        String name = db.getBookNameByNum(book);
        assertEquals(expected, text(a, R.id.txtVodContent));
        assertEquals(name, text(a, R.id.txtVodBookName));
        assertEquals(name + (book == 0 ? " 1:1" : " 1:1-2"), text(a, R.id.txtVodReference));

        // With fromScreen 101, Read must finish with RESULT_OK instead of starting a screen.
        a.findViewById(R.id.btnVodRead).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The extras joined into one string, e.g. "18 0 0 <name>". The -1 defaults make a missing
        // extra fail the match.
        assertEquals(book + " 0 0 " + name, result.getIntExtra("bookNum", -1) + " " + result.getIntExtra("chapterNum", -1)
                + " " + result.getIntExtra("verseNum", -1) + " " + result.getStringExtra("bookName"));
    }

    @Test
    public void anotherDayShowsTheOtherEntryAndReadOpensTheReaderWithoutACaller() {
        Intent plain = new Intent(app, VerseOfTheDayActivity.class);
        // GMT-12 and GMT+12 are 24 h apart, so their dates differ by one day. Each screen is
        // compared with its own zone's parity.
        Calendar west = todayIn("GMT-12:00");
        assertEquals(entryOf(west), text(open(plain), R.id.txtVodContent));
        Calendar east = todayIn("GMT+12:00");
        VerseOfTheDayActivity a = open(plain);
        assertEquals(entryOf(east), text(a, R.id.txtVodContent));

        // With no fromScreen extra, Read starts MainActivity with the book number and finishes.
        a.findViewById(R.id.btnVodRead).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(entryOf(east).equals(FIRST) ? 0 : 18, read.getIntExtra("bookNum", -1));
        assertTrue(a.isFinishing());
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Settings -> notification -> Change -> the time picker (rebuilt when the phone turns) set an hour from now;
     * checks the alarm time.
     */
    static ShadowAlarmManager.ScheduledAlarm pickTime(int hoursFromNow, boolean turnPhone) {
        // Menu position 4, then llNotification in the dialog it shows, then the positive button of
        // the next AlertDialog. The looper is idled after each step so the next dialog exists.
        ActivityController<NewMenuActivity> menu = Robolectric.buildActivity(NewMenuActivity.class).setup();
        SharingAndMenusTest.click(menu.get(), R.id.recyclerView, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.llNotification).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity as a turn of the phone does; the picker
        // taken next must be the rebuilt one.
        if (turnPhone) menu.recreate();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        // Seconds are zeroed because the picker takes only hour and minute; the milliseconds left
        // over are covered by the 1 s tolerance below.
        at.set(Calendar.SECOND, 0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A time already passed is expected tomorrow. Example: at 10:30:45 with -1, 09:30:00 today
        // is past, so 09:30 tomorrow.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DATE, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.triggerAtTime - at.getTimeInMillis()) < 1000);
        return alarm;
    }

    List<Notification> deliver(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Sends the alarm's pending intent; the idle lets the receiver post before the
        // notifications are read.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void changeTimeSchedulesTheAlarmWhoseBroadcastPostsTheDaysVerse() {
        // The title is stored before scheduling, and the notification must carry it.
        AppPreferences.Companion.getInstance(app).putString("notificationTitle", "Verse of the Day");
        Notification n = deliver(pickTime(1, false)).get(0);
        assertEquals("Verse of the Day", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(entryOf(Calendar.getInstance()), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's channel must be registered with the NotificationManager.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(n.getChannelId()));
        // Tapping the notification must open SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPastTimeWaitsForTomorrowTheBroadcastSetsTheNextDayAndNothingIsPostedWhenSwitchedOff() {
        ShadowAlarmManager.ScheduledAlarm alarm = pickTime(-1, false);
        // With -1 the alarm is still in the future, since it moved to tomorrow.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(1, deliver(alarm).size());
        // Firing must schedule a new alarm. It lands within 1 s of the first, which was already
        // set for tomorrow, and it replaces the first: exactly one alarm remains.
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertNotSame(alarm, next);
        assertTrue(Math.abs(alarm.triggerAtTime - next.triggerAtTime) < 1000);
        assertEquals(1, alarms().getScheduledAlarms().size());

        // With this flag at 0, delivering again must leave the count at the one notification from
        // the first delivery.
        AppPreferences.Companion.getInstance(app).putInt("isLocalNotificationAvailable", 0);
        assertEquals(1, deliver(next).size());
    }

    @Test
    public void thePickerRebuiltWhenThePhoneTurnsStillSetsTheReminder() {
        // pickTime's own assertion checks the alarm after the rebuild.
        pickTime(2, true);
    }
}
