/*
 * Shows a settings dialog whose rows each close the dialog and then either pass the choice to the
 * hosting screen or open another screen. onViewCreated routes every row's click to this fragment.
 * It also fills the notification-time labels from stored preferences in the device's clock format
 * and tints each row icon with its own color. onClick picks the action by view id. The theme,
 * font, night mode, notification and reset rows only do something when the host is MainActivity or
 * NewMenuActivity; the other rows start activities or call DialogUtils.
 */
package app.search.ui

import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import app.dialog.AppPreferences
import app.dialog.DialogUtils
import com.veltevo.telugubibleoffline.AboutUsActivity
import com.veltevo.telugubibleoffline.FeedbackActivity
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity
import com.veltevo.telugubibleoffline.R
import app.ViewIds

/**
 * One onClick serves all rows, so the fragment itself is registered as the listener and tells rows
 * apart by view id.
 */
class SettingsFragment : DialogFragment(), View.OnClickListener {

    /**
     * Builds the inflater from the host activity rather than using the one passed in; the !!
     * throws if the fragment is not attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity!!).inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the default dialog window background so that only the inflated layout's own
        // background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each row registered here needs a matching branch in onClick. A row without one is
        // clickable but does nothing.
        view.findViewById<LinearLayoutCompat>(R.id.llTheme).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llFontStyle).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llNightMode).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llNotification).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llReset).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llFeedback).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llRateUs).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llAboutUs).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llMoreApps).setOnClickListener(this)
        // Throws if the fragment has no context. The value is used below for the clock format and
        // for preference reads.
        val context = context!!
        // These three label ids come from ViewIds, not from R like the other views.
        val tvHH: AppCompatTextView = view.findViewById(ViewIds.notificationHour)
        val tvMM: AppCompatTextView = view.findViewById(ViewIds.notificationMinute)
        val tvAP: AppCompatTextView = view.findViewById(ViewIds.notificationAmPm)
        // The branch follows the device's 12/24-hour system setting, not a stored preference.
        val is24Hrs: Boolean = DateFormat.is24HourFormat(context)
        if (is24Hrs) {
            // When nothing is stored, the defaults of hour 8 and minute 0 apply. For example, a
            // stored 14:30 shows as "14" and "30" with an empty AM/PM label.
            tvHH.text = AppPreferences.getInstance(context).getInt("localNotificationHour", 8).toString()
            tvMM.text = AppPreferences.getInstance(context).getInt("localNotificationMinute", 0).toString().padStart(2, '0')
            // The minute always shows two digits: 5 shows as "05" and 0 as "00".
            if (tvMM.text.toString() == "0") {
                tvMM.text = "00"
            }
            // Blanks the AM/PM label because a 24-hour time has no suffix.
            tvAP.text = ""
        } else {
            // 12-hour clock: show the hour without the afternoon offset and add AM/PM
            val hour: Int = AppPreferences.getInstance(context).getInt("localNotificationHour", 8)
            // Worked example: 15 shows as 3 PM and 9 shows as 9 AM. Both 12 and 0 give "0", which
            // shows as "12".
            if (hour > 11) {
                tvHH.text = (hour - 12).toString()
            } else {
                tvHH.text = hour.toString()
            }
            // Uses the same two-digit minute padding as the 24-hour branch.
            tvMM.text = AppPreferences.getInstance(context).getInt("localNotificationMinute", 0).toString().padStart(2, '0')
            if (tvMM.text.toString() == "0") {
                tvMM.text = "00"
            }
            if (tvHH.text.toString() == "0") {
                tvHH.text = "12"
            }
            // Decides from the unchanged stored hour, so 0 gives 12 AM and 12 gives 12 PM even
            // though both display "12".
            tvAP.text = if (hour < 12) "AM" else "PM"
        }
        val imgTheme: AppCompatImageView = view.findViewById(R.id.imgTheme)
        val imgFontStyle: AppCompatImageView = view.findViewById(R.id.imgFontStyle)
        val imgNightMode: AppCompatImageView = view.findViewById(R.id.imgNightMode)
        val imgNotification: AppCompatImageView = view.findViewById(R.id.imgNotification)
        val imgReset: AppCompatImageView = view.findViewById(R.id.imgReset)
        val imgFeedback: AppCompatImageView = view.findViewById(R.id.imgFeedback)
        val imgRateUs: AppCompatImageView = view.findViewById(R.id.imgRateUs)
        val imgAboutUs: AppCompatImageView = view.findViewById(R.id.imgAboutUs)
        val imgMoreApps: AppCompatImageView = view.findViewById(R.id.imgMoreApps)
        // SRC_ATOP paints the color only where the icon is opaque. The icon keeps its shape but
        // takes the row's color. The same pattern repeats for each icon below with its own color
        // resource.
        imgTheme.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorTheme), PorterDuff.Mode.SRC_ATOP))
        imgFontStyle.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorFontStyle), PorterDuff.Mode.SRC_ATOP))
        imgNightMode.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorNightMode), PorterDuff.Mode.SRC_ATOP))
        imgNotification.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorNotification), PorterDuff.Mode.SRC_ATOP))
        imgReset.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorReset), PorterDuff.Mode.SRC_ATOP))
        imgFeedback.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorFeedback), PorterDuff.Mode.SRC_ATOP))
        imgRateUs.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorRateUs), PorterDuff.Mode.SRC_ATOP))
        imgAboutUs.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorAboutUs), PorterDuff.Mode.SRC_ATOP))
        imgMoreApps.setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorMoreApps), PorterDuff.Mode.SRC_ATOP))
    }

    /**
     * Every branch first checks isAdded and then dismisses the dialog before acting. That way a
     * click that arrives after the fragment has left its activity never reaches the activity!!
     * calls.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llTheme -> {
                if (isAdded) {
                    dismiss()
                    // Only these two host types get the callback. Under any other host the click
                    // just closes the dialog.
                    if (activity!! is MainActivity) {
                        (activity!! as MainActivity).updateColorTheme()
                    } else if (activity!! is NewMenuActivity) {
                        (activity!! as NewMenuActivity).updateColorTheme()
                    }
                }
            }
            // Same dispatch pattern as the theme row, forwarding to the host's font-style handler.
            R.id.llFontStyle -> {
                if (isAdded) {
                    dismiss()
                    if (activity!! is MainActivity) {
                        (activity!! as MainActivity).updateFontStyle()
                    } else if (activity!! is NewMenuActivity) {
                        (activity!! as NewMenuActivity).updateFontStyle()
                    }
                }
            }
            // Same dispatch pattern, forwarding to the host's night-mode handler.
            R.id.llNightMode -> {
                if (isAdded) {
                    dismiss()
                    if (activity!! is MainActivity) {
                        (activity!! as MainActivity).updateNightMode()
                    } else if (activity!! is NewMenuActivity) {
                        (activity!! as NewMenuActivity).updateNightMode()
                    }
                }
            }
            // Same dispatch pattern, forwarding to the host's notification handler, where the time
            // shown above would be changed.
            R.id.llNotification -> {
                if (isAdded) {
                    dismiss()
                    if (activity!! is MainActivity) {
                        (activity!! as MainActivity).updateNotification()
                    } else if (activity!! is NewMenuActivity) {
                        (activity!! as NewMenuActivity).updateNotification()
                    }
                }
            }
            // Same dispatch pattern, forwarding to the host's reset handler.
            R.id.llReset -> {
                if (isAdded) {
                    dismiss()
                    if (activity!! is MainActivity) {
                        (activity!! as MainActivity).updateResetMenu()
                    } else if (activity!! is NewMenuActivity) {
                        (activity!! as NewMenuActivity).updateResetMenu()
                    }
                }
            }
            R.id.llFeedback -> {
                if (isAdded) {
                    dismiss()
                    // When online, the feedback screen opens. When offline, the share flow from
                    // DialogUtils is used instead.
                    if (DialogUtils.isOnline(activity!!)) {
                        startActivity(Intent(activity!!, FeedbackActivity::class.java))
                    } else {
                        DialogUtils.initShareIntent(activity!!)
                    }
                }
            }
            R.id.llRateUs -> {
                if (isAdded) {
                    dismiss()
                    // The rating flow is left entirely to DialogUtils; this fragment only supplies
                    // the activity.
                    DialogUtils.rateUs(activity!!)
                }
            }
            R.id.llAboutUs -> {
                if (isAdded) {
                    dismiss()
                    // Starts the About screen with request code 100 to tag its result.
                    startActivityForResult(Intent(activity!!, AboutUsActivity::class.java), 100)
                }
            }
            R.id.llMoreApps -> {
                if (isAdded) {
                    dismiss()
                    // If no installed app can handle the view intent, the
                    // ActivityNotFoundException is caught. The click then only closes the dialog.
                    try {
                        val link = "https://play.google.com/store/apps/developer?id=Example+Developer&hl=en"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }
}
