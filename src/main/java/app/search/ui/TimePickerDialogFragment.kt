package app.search.ui

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.listeners.DateTimeProvider

/**
 * Time picker for the daily reminder. It opens at the "localNotificationHour" and
 * "localNotificationMinute" arguments and hands the chosen time to changeTime.
 */
class TimePickerDialogFragment(private val dateTimeProvider: DateTimeProvider? = null) : DialogFragment(),
    TimePickerDialog.OnTimeSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return TimePickerDialog(
            requireActivity(), this,
            args.getInt("localNotificationHour", 8),
            args.getInt("localNotificationMinute", 0),
            DateFormat.is24HourFormat(requireActivity())
        )
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Rebuilt by Android (no-argument constructor), it hands the time to its host activity.
        (dateTimeProvider ?: requireActivity() as DateTimeProvider).changeTime(hourOfDay, minute)
    }
}
