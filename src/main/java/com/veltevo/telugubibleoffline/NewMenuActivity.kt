/*
 * Shows the main menu screen: a list built from two resource arrays, a background colored from
 * stored preferences, and a banner ad when the device is online. The activity implements the
 * listener interfaces that DialogUtils dialogs call back for theme color, font, night mode, reset
 * and reminder time. Each callback writes to AppPreferences and most then call updateTheme to
 * repaint the background, scrims and status bar. Back opens a rating-and-exit dialog, and only its
 * exit button finishes the activity. The top-level scheduleReminder cancels and re-arms a one-shot
 * alarm for NotificationReceiverBible.
 */
package com.veltevo.telugubibleoffline

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import android.content.Context.ALARM_SERVICE
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapters.NewMenuAdapter
import app.database.DatabaseHelper
import app.dialog.AppPreferences.Companion.getInstance
import app.dialog.DialogUtils
import app.listeners.DateTimeProvider
import app.listeners.FontStyleListener
import app.listeners.MenuResetListener
import app.listeners.NightModeListener
import app.listeners.ThemeColorListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.veltevo.telugubibleoffline.receivers.NotificationReceiverBible
import java.util.Calendar

class NewMenuActivity : AppCompatActivity(), ThemeColorListener, FontStyleListener,
    NightModeListener, DateTimeProvider, MenuResetListener {
    /**
     * Views looked up in onCreate; they are null before that, and updateTheme reaches
     * toolbarLayout through ?. so a null view is skipped.
     */
    var toolbar: Toolbar? = null
    var toolbarLayout: CollapsingToolbarLayout? = null
    var coordinatorLayout: CoordinatorLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var newMenuAdapter: NewMenuAdapter

    /**
     * Each of these opens a DialogUtils dialog with this activity as both context and listener, so
     * the user's choice comes back through the matching override below.
     */
    fun updateColorTheme() {
        DialogUtils.colorTheme(this, this)
    }

    fun updateFontStyle() {
        DialogUtils.fontStyle(this, this, null, 1)
    }

    fun updateNightMode() {
        DialogUtils.nightModeDialog(this, this)
    }

    fun updateResetMenu() {
        DialogUtils.resetMenu(this, this)
    }

    fun updateNotification() {
        DialogUtils.notificationDialog(this, this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_menu)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        toolbarLayout = findViewById(R.id.toolbar_layout)

        // Opens the database and creates its table on every launch; the helper object is not kept
        // after this block.
        DatabaseHelper(this).apply {
            openDatabase()
            createTable()
        }
        // False nightModeOn paints black and true paints the stored themeColor (default
        // "#2089F6"). onResume runs after onCreate and calls updateTheme, whose mapping for the
        // same flag then replaces this one.
        if (!getInstance(this).getBoolean("nightModeOn")) {
            findViewById<FrameLayout>(ViewIds.homeBackground).apply {
                setBackgroundColor(Color.parseColor("#000000"))
            }
        } else {
            findViewById<FrameLayout>(ViewIds.homeBackground).apply {
                setBackgroundColor(Color.parseColor(getInstance(this@NewMenuActivity).getString("themeColor", "#2089F6")))

            }
        }
        recyclerView = findViewById(R.id.recyclerView)
        // From API 23 the theme-aware getColor overload is used with a null theme; older versions
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView?.setBackgroundColor(
                resources.getColor(
                    R.color.colorWhite,
                    null
                )
            )
        } else {
            recyclerView?.setBackgroundColor(resources.getColor(R.color.colorWhite))
        }

        val menu = resources.getStringArray(R.array.newBibleMenu)
        val menuIcon = resources.obtainTypedArray(R.array.newMenuIcon)

        newMenuAdapter = NewMenuAdapter(this, menu, menuIcon)
        recyclerView?.adapter = newMenuAdapter
        val adContainer = findViewById<LinearLayout>(R.id.linearAds)
        // Ads load only when DialogUtils reports a connection: adType 1 shows a standard banner, 2
        // a Facebook banner, and the default 0 or any other value leaves adContainer empty.
        if (DialogUtils.isOnline(this)) {
            if (getInstance(this).getInt("adType", 0) == 1) {
                DialogUtils.showBannerAds(this, adContainer)
            } else if (getInstance(this).getInt("adType", 0) == 2) {
                DialogUtils.showFacebookBannerAds(this, adContainer)
            }
        }
    }

    /**
     * The status color is the same hex with an "E6" alpha prefix: "#2089F6" splits on "#" into ""
     * and "2089F6", giving "#E62089F6". The color must contain "#", or index 1 is out of bounds
     * and the call throws.
     */
    override fun themeColor(color: String) {
        getInstance(this).putString("themeColor", color)
        getInstance(this).putString("themeStatusColor", "#E6" + color.split("#").toTypedArray()[1])

        // The temp keys are copied from the values just written, so after this call both pairs
        // hold the same colors.
        getInstance(this).putString(
            "tempThemeColor", getInstance(this).getString("themeColor", "#2089F6")!!
        )
        getInstance(this).putString(
            "tempThemeStatusColor",
            getInstance(this).getString("themeStatusColor", "#2554c7")!!
        )
        // When nightModeOn is false, the new color is painted and updateTheme repaints the scrims
        // and status bar. When it is true, the background goes black and a toast shows
        // msg_theme_color.
        if (!getInstance(this).getBoolean("nightModeOn")) {
            findViewById<FrameLayout>(ViewIds.homeBackground).setBackgroundColor(
                Color.parseColor(
                    getInstance(this).getString("themeColor", "#2089F6")
                )
            )
            updateTheme()
        } else {
            findViewById<FrameLayout>(ViewIds.homeBackground).apply {
                setBackgroundColor(Color.parseColor("#000000"))
            }
            Toast.makeText(this, resources.getString(R.string.msg_theme_color), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Reads everything from preferences, so any setting change can call it; onResume, night mode
     * and menu reset all route here. DialogUtils.setStatusBarColor runs first, then both
     * collapsing-toolbar scrims take themeColor.
     */
    private fun updateTheme() {
        DialogUtils.setStatusBarColor(this)
        toolbarLayout?.setContentScrimColor(
            Color.parseColor(
                getInstance(this).getString("themeColor", "#2089F6")
            )
        )
        toolbarLayout?.setStatusBarScrimColor(
            Color.parseColor(
                getInstance(this).getString("themeColor", "#2089F6")
            )
        )

        // Same mapping as in themeColor: false gives themeColor, true gives black.
        if (!getInstance(this).getBoolean("nightModeOn")) {
            findViewById<FrameLayout>(ViewIds.homeBackground).apply {
                setBackgroundColor(
                    Color.parseColor(
                        getInstance(this@NewMenuActivity).getString(
                            "themeColor",
                            "#2089F6"
                        )
                    )
                )
            }
        } else {
            findViewById<FrameLayout>(ViewIds.homeBackground).apply {
                setBackgroundColor(Color.parseColor("#000000"))

            }
        }
    }

    override fun onFontFooterStyleSelected(fontType: Int, fontStyle: String) {
        TODO("Not yet implemented")
    }

    /**
     * Stores the choice and refreshes the font dialog's adapter when one exists, so its list shows
     * the new selection.
     */
    override fun onFontStyleSelected(fontType: Int, fontStyle: String) {
        getInstance(this).putInt("font_type", fontType)
        getInstance(this).putString("dialog_font_style", fontStyle)
        if (DialogUtils.fontStyleAdapter != null)
            DialogUtils.fontStyleAdapter?.notifyDataSetChanged()
    }

    /**
     * Height and spacing are only stored here; nothing on this screen is redrawn.
     */
    override fun onFontHeight(height: Float) {
        getInstance(this).putFloat("font_height", height)
    }

    override fun onFontSpacing(spacing: Float) {
        getInstance(this).putFloat("font_spacing", spacing)
    }

    override fun onFooterFontSpacing(spacing: Float) {
        TODO("Not yet implemented")
    }

    override fun onFooterFontHeight(height: Float) {
        TODO("Not yet implemented")
    }

    override fun onFooterFontSize() {
        TODO("Not yet implemented")
    }

    override fun onNightModeSelected() {
        updateTheme()
    }

    override fun onMenuReset() {
        updateTheme()
    }

    override fun onResume() {
        super.onResume()
        updateTheme()
    }

    /**
     * Receives the time picked in the notification dialog and reschedules with the confirmation
     * toast on.
     */
    override fun changeTime(hour: Int, minute: Int) {
        scheduleReminder(hour, minute)
    }

    /**
     * Does not call super, so Back keeps the activity open; the dialog's exit button is the only
     * way out from here.
     */
    override fun onBackPressed() {
        dismissDialog()
    }

    /**
     * Builds a new dialog on every back press. Each face fills the faces up to itself with its
     * level's image and grays the rest. Faces one to three then call initShareIntent, and faces
     * four and five open the store page.
     */
    private fun dismissDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_dismiss)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Shown only while the activity is not finishing. The views below come from the content
        // view set above, so they are found either way.
        if (!this.isFinishing && !dialog.isShowing) dialog.show()
        val txtContinue = dialog.findViewById<AppCompatTextView>(R.id.txtContinue)
        val txtFeedback = dialog.findViewById<AppCompatTextView>(R.id.txtFeedback)
        val txtFeedbackDesc = dialog.findViewById<AppCompatTextView>(R.id.txtFeedbackDesc)
        val txtExit = dialog.findViewById<AppCompatTextView>(R.id.txtExit)
        val imgTerrible: AppCompatImageView = dialog.findViewById(R.id.img_terrible)
        val imgBad: AppCompatImageView = dialog.findViewById(R.id.img_bad)
        val imgOkay: AppCompatImageView = dialog.findViewById(R.id.img_okay)
        val imgGood: AppCompatImageView = dialog.findViewById(R.id.img_good)
        val imgGreat: AppCompatImageView = dialog.findViewById(R.id.img_great)
        txtContinue.setBackgroundColor(resources.getColor(R.color.colorGreen))
        txtExit.setBackgroundColor(resources.getColor(R.color.colorLightGray))
        txtContinue.setOnClickListener {
            if (!this@NewMenuActivity.isFinishing && dialog.isShowing) dialog.dismiss()
        }
        imgTerrible.setOnClickListener(
            RateTerribleClickListener(
                this,
                imgTerrible,
                imgBad,
                imgOkay,
                imgGood,
                imgGreat
            )
        )
        imgBad.setOnClickListener {
            imgTerrible.setImageResource(R.drawable.rate_two)
            imgBad.setImageResource(R.drawable.rate_two)
            imgOkay.setImageResource(R.drawable.rate_three_gray)
            imgGood.setImageResource(R.drawable.rate_four_gray)
            imgGreat.setImageResource(R.drawable.rate_five_gray)
            DialogUtils.initShareIntent(this)
        }
        imgOkay.setOnClickListener {
            imgTerrible.setImageResource(R.drawable.rate_three)
            imgBad.setImageResource(R.drawable.rate_three)
            imgOkay.setImageResource(R.drawable.rate_three)
            imgGood.setImageResource(R.drawable.rate_four_gray)
            imgGreat.setImageResource(R.drawable.rate_five_gray)
            DialogUtils.initShareIntent(this)
        }
        imgGood.setOnClickListener(
            RateFourClickListener(
                this,
                imgTerrible,
                imgBad,
                imgOkay,
                imgGood,
                imgGreat,
                txtFeedback,
                txtFeedbackDesc
            )
        )
        imgGreat.setOnClickListener {
            imgTerrible.setImageResource(R.drawable.rate_five)
            imgBad.setImageResource(R.drawable.rate_five)
            imgOkay.setImageResource(R.drawable.rate_five)
            imgGood.setImageResource(R.drawable.rate_five)
            imgGreat.setImageResource(R.drawable.rate_five)
            txtFeedback.text = "Great!"
            txtFeedbackDesc.text = "Give your rating on store"
            DialogUtils.openStorePage(this, "com.example.app")
        }
        // Dismisses first so the dialog window is gone before finish() ends the activity.
        txtExit.setOnClickListener {
            if (!this@NewMenuActivity.isFinishing && dialog.isShowing) dialog.dismiss()
            finish()
        }
    }

}

/**
 * Cancels any alarm for NotificationReceiverBible with request code 102, saves the new hour and
 * minute, then arms one alarm for the next occurrence of that time. The toast flag defaults to
 * true and only controls the confirmation message.
 */
fun Context.scheduleReminder(hour: Int, minute: Int, toast: Boolean = true) {
    // The cancel matches the earlier alarm because this PendingIntent uses the same request code
    // and the same intent.
    var pendingIntent = PendingIntent.getBroadcast(
        this, 102, Intent(this, NotificationReceiverBible::class.java), 0
    )

    (getSystemService(ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)

    getInstance(this).putInt("localNotificationHour", hour)
    getInstance(this).putInt("localNotificationMinute", minute)
    // Schedule the alarm again at the new time
    val manager = getSystemService(ALARM_SERVICE) as AlarmManager
    pendingIntent = PendingIntent.getBroadcast(
        this, 102, Intent(this, NotificationReceiverBible::class.java), 0
    )
    // The calendar keeps today's date; e.g. hour 7 and minute 30 give today at 07:30:00,
    // or tomorrow when that time has already passed today.
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = hour
    calendar[Calendar.MINUTE] = minute
    calendar[Calendar.SECOND] = 0
    // Because the test is <=, a time equal to the current moment is also moved to the next day.
    if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1)
    // From API 23, setAndAllowWhileIdle lets the alarm fire during Doze; older versions use
    // setExact. RTC_WAKEUP wakes the device at wall-clock time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        manager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent
        )
    } else {
        manager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }

    if (toast) Toast.makeText(
        this, resources.getString(R.string.msg_notification_time_change), Toast.LENGTH_LONG
    ).show()
}
