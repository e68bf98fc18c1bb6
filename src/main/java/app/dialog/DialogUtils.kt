/*
 * Gathers the app's static UI helpers in a companion object. These cover Dialog and AlertDialog
 * screens whose buttons are wired to listener objects, and banner and interstitial ads from Google
 * Mobile Ads and the Facebook ads library. They also cover Flurry event logging, share and store
 * intents, and toolbar and status bar colouring. Most helpers read or write settings through
 * AppPreferences, so dialogs and colouring share state by preference key, for example themeColor,
 * nightModeOn and the font keys. The nested FontStyleAdapter lists the asset fonts; fontStyle
 * creates it and keeps it in fontStyleAdapter, the only mutable static field.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ColorThemeAdapter
import app.database.DatabaseHelper
import app.listeners.DateTimeProvider
import app.listeners.FontStyleListener
import app.listeners.MenuResetListener
import app.listeners.NightModeListener
import app.listeners.ThemeColorListener
import app.model.Verse
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.veltevo.telugubibleoffline.R
import kotlin.jvm.internal.Ref.FloatRef

/**
 * The app's shared dialogs (settings, rating, survey, delete), sharing, ads, analytics and colours.
 */
class DialogUtils {

    /**
     * The font files under assets/fonts. Type 1 reports a choice through onFontStyleSelected and
     * ticks "dialog_font_style"; any other type through onFontFooterStyleSelected and
     * "dialog_font_footer_style".
     */
    class FontStyleAdapter(
        private val context: Activity,
        private val iFontStyle: FontStyleListener,
        private val type: Int
    ) : RecyclerView.Adapter<FontStyleAdapter.FontViewHolder>() {
        /**
         * The list is read once when the adapter is built, and a null listing becomes an empty
         * list. Sorting fixes the order, so a position means the same file when binding and when
         * clicking.
         */
        private val fonts: List<String> = context.assets.list("fonts")?.sorted() ?: emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
            return FontViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_font_item, parent, false))
        }

        override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
            val key = if (type == 1) "dialog_font_style" else "dialog_font_footer_style"
            // The label drops the extension, so "euphemia.ttf" is shown as "euphemia". Each row is
            // drawn in its own font, loaded from the asset on every bind.
            holder.txtFont.text = fonts[position].substringBeforeLast('.')
            holder.txtFont.typeface = Typeface.createFromAsset(context.assets, "fonts/${fonts[position]}")
            // The row is ticked when its file name equals the stored choice. With nothing stored,
            // "euphemia.ttf" counts as chosen.
            holder.txtFont.isChecked = fonts[position] == AppPreferences.getInstance(context).getString(key, "euphemia.ttf")
        }

        override fun getItemCount(): Int = fonts.size

        inner class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val txtFont: CheckedTextView = itemView.findViewById(R.id.dialogFontName)

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(v: View?) {
                // A click while the holder has no position, for example during a list change, is
                // dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // Only the position and file name go to the listener; the adapter itself writes no
                // preference.
                if (type == 1) {
                    iFontStyle.onFontStyleSelected(adapterPosition, fonts[adapterPosition])
                } else {
                    iFontStyle.onFontFooterStyleSelected(adapterPosition, fonts[adapterPosition])
                }
            }
        }
    }

    companion object {
        /**
         * These fallback colours apply whenever no theme colour is stored.
         */
        private const val DEFAULT_THEME_COLOR = "#2089F6"
        private const val DEFAULT_THEME_STATUS_COLOR = "#2554c7"

        /** The font list of the open font dialog, refreshed by the hosts after a choice. */
        var fontStyleAdapter: FontStyleAdapter? = null

        fun isOnline(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no active network, which counts as offline.
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        fun Flurry_Call(appName: String, packageName: String, screen: String) {
            // The screen name becomes the event name, and the app name and package name travel
            // with it as its two parameters.
            FlurryAgent.logEvent(screen, mapOf("app_name" to appName, "package_name" to packageName))
        }

        fun showBannerAds(activity: Activity, container: LinearLayout) {
            // Each call makes a new AdView. It is added to the container before loading starts,
            // and its unit id comes from the stored adBannerGoogle value.
            val adView = AdView(activity)
            adView.setAdSize(AdSize.BANNER)
            adView.setAdUnitId(AppPreferences.getInstance(activity).getString("adBannerGoogle", ""))
            adView.setAdListener(AdLoadListener(container))
            container.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }

        fun showFacebookBannerAds(activity: Activity, container: LinearLayout) {
            // The Facebook banner is built the same way, with its placement id taken from
            // adBannerFacebook.
            val adView = com.facebook.ads.AdView(activity,
                AppPreferences.getInstance(activity).getString("adBannerFacebook", ""),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50)
            adView.setAdListener(BannerAdHideListener(container))
            container.addView(adView)
            adView.loadAd()
        }

        fun showInterstitialAd(activity: Activity) {
            // The interstitial is only loaded here. The listener receives both the ad and the
            // activity, and this method never shows the ad itself.
            val interstitialAd = InterstitialAd(activity)
            interstitialAd.setAdUnitId(AppPreferences.getInstance(activity).getString("adInterstitialGoogle", ""))
            interstitialAd.setAdListener(AdMobInterstitialListener(interstitialAd, activity))
            interstitialAd.loadAd(AdRequest.Builder().build())
        }

        fun showFacebookInterstitialAd(activity: Activity) {
            // The Facebook interstitial is loaded the same way, using the adInterstitialFacebook
            // value.
            val interstitialAd = com.facebook.ads.InterstitialAd(activity,
                AppPreferences.getInstance(activity).getString("adInterstitialFacebook", ""))
            interstitialAd.setAdListener(InterstitialAdShowListener(activity, interstitialAd))
            interstitialAd.loadAd()
        }

        /** An ACTION_SEND chooser with the given text. */
        fun shareVerse(context: Context, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            // ACTION_SEND with text/plain offers every app that accepts shared text, and the app
            // name goes in as the subject.
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.dialog_share_title)))
        }

        /** Shares the app's text with its store link. */
        fun initShareIntent(context: Context) {
            // The app name and a store link built from this package's name fill the two
            // placeholders of dialog_share_app_text.
            shareVerse(context, context.getString(R.string.dialog_share_app_text, context.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=${context.packageName}"))
        }

        /** The app's store page: the market: link for an installed store app, else its web address. */
        fun openStorePage(context: Context, appId: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
            } catch (e: ActivityNotFoundException) {
                // If no app handles the web address either, this second startActivity throws out
                // of the method.
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
            }
        }

        /** With an empty list the empty message and its button show instead of the list. */
        fun showListOrEmpty(root: View, list: View, empty: Boolean) {
            // Both the message and actionBtn are looked up under root, so any screen that uses
            // this needs those two ids in its layout.
            root.findViewById<View>(R.id.txtNoResult).visibility = if (empty) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.actionBtn).visibility = if (empty) View.VISIBLE else View.GONE
            list.visibility = if (empty) View.GONE else View.VISIBLE
        }

        fun shareTheApp(context: Context) {
            initShareIntent(context)
        }

        /** The five rating faces: low ratings share the app, the two high ones open the store. */
        fun rateUs(context: Activity) {
            val dialogRateUs = Dialog(context)
            // requestWindowFeature has to come before setContentView, which in turn has to come
            // before the findViewById calls.
            dialogRateUs.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogRateUs.setContentView(R.layout.dialog_rate_us)
            val imgTerrible: AppCompatImageView = dialogRateUs.findViewById(R.id.img_terrible)
            val imgBad: AppCompatImageView = dialogRateUs.findViewById(R.id.img_bad)
            val imgOkay: AppCompatImageView = dialogRateUs.findViewById(R.id.img_okay)
            val imgGood: AppCompatImageView = dialogRateUs.findViewById(R.id.img_good)
            val imgGreat: AppCompatImageView = dialogRateUs.findViewById(R.id.img_great)
            val txtFeedback: AppCompatTextView = dialogRateUs.findViewById(R.id.txtFeedback)
            val txtFeedbackDesc: AppCompatTextView = dialogRateUs.findViewById(R.id.txtFeedbackDesc)
            // Every rating listener receives all five face views, so each handler can reach the
            // whole row of faces. The two high ratings also get the feedback texts.
            imgTerrible.setOnClickListener(RatingTerribleClickListener(imgTerrible, imgBad, imgOkay, imgGood, imgGreat, context))
            imgBad.setOnClickListener(RatingBadClickListener(imgTerrible, imgBad, imgOkay, imgGood, imgGreat, context))
            imgOkay.setOnClickListener(RatingOkayClickListener(imgTerrible, imgBad, imgOkay, imgGood, imgGreat, context))
            imgGood.setOnClickListener(RatingGoodClickListener(imgTerrible, imgBad, imgOkay, imgGood, imgGreat, txtFeedback, txtFeedbackDesc, context))
            imgGreat.setOnClickListener(RatingGreatClickListener(imgTerrible, imgBad, imgOkay, imgGood, imgGreat, txtFeedback, txtFeedbackDesc, context))
            // The submit and close buttons get their own listeners, each given the activity; the
            // close listener also holds the dialog.
            dialogRateUs.findViewById<View>(R.id.dialogRateSubmit).setOnClickListener(EmojiHintClickListener(context))
            dialogRateUs.findViewById<View>(R.id.dialogRateClose).setOnClickListener(RateUsDismissListener(context, dialogRateUs))
            // isFinishing prevents showing the dialog on a closing activity, which can throw a
            // bad-token error.
            if (!context.isFinishing) dialogRateUs.show()
        }

        /** Asks for the survey; its button opens the survey web view. */
        fun surveyDialog(context: Activity) {
            // The view is inflated with a null parent, so its root layout parameters are not
            // applied; the AlertDialog hosts the view.
            val view = context.layoutInflater.inflate(R.layout.dialog_survey, null)
            val alertDialog = AlertDialog.Builder(context).setView(view).create()
            view.findViewById<View>(R.id.dialogSurveyStart).setOnClickListener(SurveyDialogClickListener(alertDialog, context))
            view.findViewById<View>(R.id.dialogSurveyCancel).setOnClickListener(DismissAlertListener(alertDialog))
            if (!context.isFinishing) alertDialog.show()
        }

        /** Shows the reminder time; choosing it or Change opens the time picker. */
        fun notificationDialog(context: Activity, iDateTime: DateTimeProvider) {
            // The stored hour and minute are padded to two digits, so with nothing stored the row
            // reads "08:00".
            val time = String.format("%02d:%02d",
                AppPreferences.getInstance(context).getInt("localNotificationHour", 8),
                AppPreferences.getInstance(context).getInt("localNotificationMinute", 0))
            AlertDialog.Builder(context)
                .setTitle(R.string.dialog_notification_title)
                .setItems(arrayOf(time), ReminderTimePickerListener(iDateTime, context))
                .setPositiveButton(R.string.dialog_change, NotificationTimePickerListener(iDateTime, context))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        /** The theme colours; the stored themeColor is ticked and a choice calls themeColor. */
        fun colorTheme(context: Activity, iThemeColor: ThemeColorListener) {
            val dialogColorTheme = Dialog(context)
            dialogColorTheme.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogColorTheme.setContentView(R.layout.dialog_color_theme)
            val recyclerView: RecyclerView = dialogColorTheme.findViewById(R.id.dialogColorList)
            // A horizontal list of the dialog_theme_colors string array, copied into an ArrayList
            // for ColorThemeAdapter.
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = ColorThemeAdapter(context,
                ArrayList(context.resources.getStringArray(R.array.dialog_theme_colors).toList()), iThemeColor)
            dialogColorTheme.findViewById<View>(R.id.dialogColorClose).setOnClickListener(ColorThemeDismissListener(context, dialogColorTheme))
            if (!context.isFinishing) dialogColorTheme.show()
            // After show, the dialog window is stretched to the full screen width and sized to its
            // content in height.
            dialogColorTheme.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /**
         * Type 1 sets the reading text (font, "dialog_font_size", line height and spacing); any
         * other type sets the audio panel's verse text ("dialog_font_verse_size" and the Footer*
         * values, read from "font_footer_height" and "font_footer_spacing").
         */
        fun fontStyle(context: Activity, iFontStyle: FontStyleListener, fragment: Fragment?, type: Int) {
            val dialogFontStyle = Dialog(context)
            dialogFontStyle.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogFontStyle.setContentView(R.layout.dialog_font_style)
            val preferences = AppPreferences.getInstance(context)
            val recyclerView: RecyclerView = dialogFontStyle.findViewById(R.id.dialogFontList)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A new adapter replaces the static one each time the dialog opens, so hosts
            // refreshing fontStyleAdapter reach the list now on screen.
            fontStyleAdapter = FontStyleAdapter(context, iFontStyle, type)
            recyclerView.adapter = fontStyleAdapter
            val seekBar: SeekBar = dialogFontStyle.findViewById(R.id.dialogFontSize)
            val imgHeightPlus: AppCompatImageView = dialogFontStyle.findViewById(R.id.dialogHeightPlus)
            val imgHeightMinus: AppCompatImageView = dialogFontStyle.findViewById(R.id.dialogHeightMinus)
            val imgSpacingPlus: AppCompatImageView = dialogFontStyle.findViewById(R.id.dialogSpacingPlus)
            val imgSpacingMinus: AppCompatImageView = dialogFontStyle.findViewById(R.id.dialogSpacingMinus)
            // FloatRef boxes let the listeners share one mutable value, so a step made by the plus
            // button is seen by the minus button, and the other way round.
            val fontHeight = FloatRef()
            val fontSpacing = FloatRef()
            if (type == 1) {
                // SeekBar progress is the size minus 5, so progress 0 stands for size 5 and the
                // default 20 sits at 15.
                seekBar.progress = preferences.getFloat("dialog_font_size", 20f).toInt() - 5
                seekBar.setOnSeekBarChangeListener(FontSizeSeekBarListener(fragment, context))
                fontHeight.element = preferences.getFloat("font_height", 0f)
                fontSpacing.element = preferences.getFloat("font_spacing", 0f)
                imgHeightPlus.setOnClickListener(LineHeightIncreaseListener(fontHeight, imgHeightMinus, context, iFontStyle, imgHeightPlus))
                imgHeightMinus.setOnClickListener(LineHeightDecreaseListener(fontHeight, imgHeightPlus, context, iFontStyle, imgHeightMinus))
                imgSpacingPlus.setOnClickListener(LineSpacingIncreaseListener(fontSpacing, imgSpacingMinus, context, iFontStyle, imgSpacingPlus))
                imgSpacingMinus.setOnClickListener(LineSpacingDecreaseListener(fontSpacing, imgSpacingMinus, context, iFontStyle))
            } else {
                // The verse-size slider uses the same offset, with a default of 18 placed at 13.
                seekBar.progress = preferences.getFloat("dialog_font_verse_size", 18f).toInt() - 5
                seekBar.setOnSeekBarChangeListener(FontSizeSeekListener(context, iFontStyle))
                fontHeight.element = preferences.getFloat("font_footer_height", 0f)
                fontSpacing.element = preferences.getFloat("font_footer_spacing", 0f)
                imgHeightPlus.setOnClickListener(FooterLineHeightIncreaseListener(fontHeight, iFontStyle, context))
                imgHeightMinus.setOnClickListener(FooterLineHeightDecreaseListener(fontHeight, iFontStyle, context))
                imgSpacingPlus.setOnClickListener(FooterLineSpacingIncreaseListener(fontSpacing, iFontStyle, context))
                imgSpacingMinus.setOnClickListener(FooterLineSpacingDecreaseListener(fontSpacing, iFontStyle, context))
            }
            // Close and Done have separate listeners, both holding the activity and this dialog.
            dialogFontStyle.findViewById<View>(R.id.dialogFontClose).setOnClickListener(FontDialogDismissListener(context, dialogFontStyle))
            dialogFontStyle.findViewById<View>(R.id.dialogFontDone).setOnClickListener(FontStyleDismissListener(context, dialogFontStyle))
            if (!context.isFinishing) dialogFontStyle.show()
            dialogFontStyle.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /** Switches "nightModeOn" (with the reading background) and reports it. */
        fun nightModeDialog(context: Activity, iNightMode: NightModeListener) {
            val preferences = AppPreferences.getInstance(context)
            AlertDialog.Builder(context)
                .setTitle(R.string.dialog_night_mode_title)
                .setSingleChoiceItems(R.array.dialog_night_mode_items, if (preferences.getBoolean("nightModeOn")) 1 else 0) { dialog, which ->
                    preferences.putBoolean("nightModeOn", which == 1)
                    // Item 1 stores a black reading background and item 0 a white one. The dialog
                    // then closes before the listener is told.
                    preferences.putString("fontBGColor", if (which == 1) "#000000" else "#ffffff")
                    dialog.dismiss()
                    iNightMode.onNightModeSelected()
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        /** Puts the theme colours, the fonts and night mode back to their defaults. */
        fun resetMenu(context: Activity, iMenuReset: MenuResetListener) {
            AlertDialog.Builder(context)
                .setTitle(R.string.dialog_reset_title)
                .setMessage(R.string.dialog_reset_message)
                .setPositiveButton(R.string.dialog_reset) { _, _ ->
                    val preferences = AppPreferences.getInstance(context)
                    // Theme colours return to the stored default values when they exist, and
                    // otherwise to the constants above; the !! relies on those non-null fallbacks.
                    preferences.putString("themeColor", preferences.getString("defaultThemeColor", DEFAULT_THEME_COLOR)!!)
                    preferences.putString("themeStatusColor", preferences.getString("defaultThemeStatusColor", DEFAULT_THEME_STATUS_COLOR)!!)
                    // Reading and audio-panel fonts both return to euphemia.ttf, at sizes 20 and
                    // 18, with zero line height and spacing. These match the defaults that
                    // fontStyle reads.
                    preferences.putInt("font_type", 0)
                    preferences.putString("dialog_font_style", "euphemia.ttf")
                    preferences.putFloat("dialog_font_size", 20f)
                    preferences.putFloat("font_height", 0f)
                    preferences.putFloat("font_spacing", 0f)
                    preferences.putString("dialog_font_footer_style", "euphemia.ttf")
                    preferences.putFloat("dialog_font_verse_size", 18f)
                    preferences.putFloat("font_footer_height", 0f)
                    preferences.putFloat("font_footer_spacing", 0f)
                    preferences.putBoolean("nightModeOn", false)
                    preferences.putString("fontColor", "")
                    preferences.putString("fontBGColor", "#ffffff")
                    // The listener runs after every key has been written, so it reads the reset
                    // values.
                    iMenuReset.onMenuReset()
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        /** Confirms deleting a bookmark (1), highlight (2) or note (3). */
        fun deleteContent(context: Activity, screenPosition: Int, verse: Verse, dbHelper: DatabaseHelper) {
            // Nothing is deleted until the positive button is pressed; its listener gets the
            // screen number, the helper and the verse.
            AlertDialog.Builder(context)
                .setTitle(R.string.dialog_delete_title)
                .setMessage(R.string.dialog_delete_message)
                .setPositiveButton(R.string.dialog_delete, DeleteVerseConfirmListener(screenPosition, dbHelper, verse, context))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        fun hideKeyboard(activity: Activity, view: View) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no flags, the keyboard is hidden without the implicit-only limit, and the view
            // only supplies its window token.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun setStatusBarColor(activity: Activity) {
            // statusBarColor takes effect only when the window draws the system bar backgrounds,
            // so the flag is set first.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // A stored value that parseColor cannot read throws IllegalArgumentException.
            activity.window.statusBarColor = Color.parseColor(
                AppPreferences.getInstance(activity).getString("themeStatusColor", DEFAULT_THEME_STATUS_COLOR))
        }

        /** A screen's own toolbar: theme colours, the title in txtBookName and imgBack's click. */
        fun setUpScreenToolbar(activity: AppCompatActivity, title: Int, backListener: View.OnClickListener) {
            // The layout must contain the toolbar, txtBookName and imgBack ids, or findViewById
            // returns null and the calls that follow fail.
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            activity.setSupportActionBar(toolbar)
            // The toolbar becomes the action bar with its own title and up arrow hidden, because
            // the title goes in txtBookName and imgBack handles going back.
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            activity.supportActionBar?.setDisplayShowTitleEnabled(false)
            setToolBarColor(activity, toolbar)
            setStatusBarColor(activity)
            // title is a string resource id, not text.
            activity.findViewById<AppCompatTextView>(R.id.txtBookName).text = activity.resources.getString(title)
            activity.findViewById<AppCompatImageView>(R.id.imgBack).setOnClickListener(backListener)
        }

        fun setToolBarColor(activity: Activity, toolbar: Toolbar) {
            // The toolbar and the tab layout both take themeColor, the key that resetMenu
            // restores.
            toolbar.setBackgroundColor(Color.parseColor(
                AppPreferences.getInstance(activity).getString("themeColor", DEFAULT_THEME_COLOR)))
        }

        fun setTabLayoutColor(activity: Activity, tabLayout: TabLayout) {
            tabLayout.setBackgroundColor(Color.parseColor(
                AppPreferences.getInstance(activity).getString("themeColor", DEFAULT_THEME_COLOR)))
        }
    }
}
