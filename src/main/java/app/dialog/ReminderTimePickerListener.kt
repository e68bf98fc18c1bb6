/*
 * On a dialog button press, closes that dialog and shows a time picker filled with the stored
 * reminder time, wired to the DateTimeProvider given here.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import app.search.ui.TimePickerDialogFragment
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity
import app.listeners.DateTimeProvider

class ReminderTimePickerListener(
    private val iDateTime: DateTimeProvider,
    private val context: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        val timePicker = TimePickerDialogFragment(iDateTime)

        val bundle = Bundle()
        // Reads the same hour and minute keys as the notification picker and falls back to 8 and
        // 0, so an unset time shows as 08:00.
        bundle.putInt("localNotificationHour",
            AppPreferences.getInstance(context).
            getInt("localNotificationHour", 8)
        )
        bundle.putInt("localNotificationMinute",
            AppPreferences.getInstance(context).
            getInt("localNotificationMinute", 0)
        )
        timePicker.arguments = bundle
        // Only MainActivity and NewMenuActivity can host the picker; from any other activity the
        // dialog closes and nothing follows.
        if (context is MainActivity) {
            timePicker.show(context.supportFragmentManager, "timePicker")
        } else if (context is NewMenuActivity) {
            timePicker.show(context.supportFragmentManager, "timePicker")
        }
    }

}
