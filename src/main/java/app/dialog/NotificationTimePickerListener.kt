/*
 * When its dialog button is pressed, closes that dialog and opens a time picker preset from the
 * saved notification time; the DateTimeProvider passed in is handed to the picker.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import app.search.ui.TimePickerDialogFragment
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity
import app.listeners.DateTimeProvider

class NotificationTimePickerListener(
    private val iDateTime: DateTimeProvider,
    private val context: Activity
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        val timePicker = TimePickerDialogFragment(iDateTime)
        val bundle = Bundle()
        // Unset preferences fall back to 8 and 0, so the picker first shows 08:00.
        bundle.putInt("localNotificationHour",
            AppPreferences.getInstance(context).
            getInt("localNotificationHour", 8)
        )
        bundle.putInt("localNotificationMinute",
            AppPreferences.getInstance(context).
            getInt("localNotificationMinute", 0)
        )
        timePicker.arguments = bundle
        // Only these two activity types are checked; from any other Activity the first dialog is
        // dismissed and no picker appears.
        if (context is MainActivity) {
            timePicker.show(context.supportFragmentManager, "timePicker")

        } else if (context is NewMenuActivity) {
            timePicker.show(context.supportFragmentManager, "timePicker")
        }
    }
}
