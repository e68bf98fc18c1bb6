/*
 * Handles the daily reminder broadcast. It first sets the next alarm, then, if reminders are on,
 * picks the day's verse from the database and posts it. Hour, minute, the on/off value and the
 * title all come from AppPreferences. The verse record's book number is turned into a name and,
 * with chapter and verse, into the reference shown as the subtext.
 */
package com.veltevo.telugubibleoffline.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.database.DatabaseHelper
import app.dialog.AppPreferences
import app.ui.chapter.ChapterFragment
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.SplashActivity
import com.veltevo.telugubibleoffline.scheduleReminder
import java.util.Calendar

/**
 * Fired by the reminder alarm that changeTime sets: posts the verse of the day under the stored
 * "notificationTitle" and sets the alarm for the next day. Tapping the notification opens SplashActivity.
 */
class NotificationReceiverBible : BroadcastReceiver() {

    companion object {
        const val CHANNEL_ID = "verse_of_the_day"
        /**
         * A fixed id, so each day's post replaces the previous one instead of piling up.
         */
        const val NOTIFICATION_ID = 102
    }

    /**
     * Rescheduling comes before every early return, so the daily chain continues even on a day
     * with reminders off or no verse found.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        val preferences = AppPreferences.getInstance(context)
        // A daily reminder: the alarm is set again for the stored time, the next day.
        context.scheduleReminder(
            preferences.getInt("localNotificationHour", 8), preferences.getInt("localNotificationMinute", 0), false
        )
        // The backend stores 0 here when the reminder is switched off.
        if (preferences.getInt("isLocalNotificationAvailable", 1) == 0) return

        val dbHelper = DatabaseHelper(context)
        dbHelper.openDatabase()
        dbHelper.createTable()
        // verseOfTheDay chooses from the full list by today's date; a null result ends here with
        // no notification.
        val record = ChapterFragment.verseOfTheDay(dbHelper.allVerseOfDayList, Calendar.getInstance()) ?: return
        // book_Id counts from 1 while getBookNameByNum takes zero-based numbers, so book 1 looks
        // up index 0.
        val bookName = dbHelper.getBookNameByNum(record.book_Id!! - 1)
        // A double dash in the verse range becomes a single one, so "3--5" prints as "3-5".
        val reference = "$bookName ${record.chapter}:${record.verse!!.replace("--", "-")}"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating one again with the same id does not add a
            // second.
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.scr_notification_channel),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        val openApp = Intent(context, SplashActivity::class.java)
        // NEW_TASK is needed because a receiver has no activity task to start into.
        openApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent = PendingIntent.getActivity(
            context, 0, openApp, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(preferences.getString("notificationTitle", context.getString(R.string.app_name)))
            .setContentText(record.content)
            .setSubText(reference)
            .setStyle(NotificationCompat.BigTextStyle().bigText(record.content))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }
}
