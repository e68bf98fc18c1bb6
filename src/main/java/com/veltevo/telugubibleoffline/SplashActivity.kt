/*
 * Runs once at launch to prepare local data and remote settings, then opens the menu screen after
 * a fixed delay. onCreate opens the database and, if no verse-of-the-day rows exist, fills them in
 * the background from a bundled JSON asset, looking up each verse's text in the database. It then
 * requests a messaging token and registers it with the server only when it has changed. If online,
 * it also copies server app settings into preferences and replaces the stored verse background
 * images. Token registration reads the "push_appid" preference that the settings step stores, so
 * it relies on a value saved on this or an earlier launch.
 */
package com.veltevo.telugubibleoffline

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.database.DatabaseHelper
import app.dialog.AppPreferences
import app.dialog.DialogUtils
import app.model.VerseRecord
import app.viewmodel.AppDataViewModel
import app.viewmodel.GcmViewModel
import app.viewmodel.VerseImageViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.io.IOException
import java.util.Locale

class SplashActivity : AppCompatActivity() {
    /**
     * Created in onCreate and shared with insertData, which runs on a background coroutine, so it
     * must be assigned before that coroutine is launched.
     */
    var dbHelper: DatabaseHelper? = null

    @SuppressLint("HardwareIds")
    private fun fetchGCMToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        // The token arrives asynchronously, so this listener runs after onCreate has continued. A
        // failed task just skips registration, with no retry during this launch.
        firebaseMessaging.token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            // The token is uploaded only when it differs from the stored "gcmToken", which is
            // stored once an upload is answered, so later starts with the same token skip it.
            if (AppPreferences.getInstance(this@SplashActivity)
                    .getString("gcmToken", "") != token
            ) {
                // A screen_type resource of "1", in any case, is reported as Phone, and any other
                // value as Tablet.
                val screenType =
                    if (resources.getString(R.string.screen_type)
                            .equals("1", ignoreCase = true)
                    ) "Phone" else "Tablet"

                // Both branches give the primary configuration locale, and only its country is
                // sent. The language field comes from the default Locale instead.
                val locale =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) resources.configuration.locales[0] else resources.configuration.locale
                val countryCode: String = locale.country
                if (DialogUtils.isOnline(this@SplashActivity)) {
                    val gcmViewModel = ViewModelProvider(this).get(GcmViewModel::class.java)
                    // The token is saved only when insertGCMId returns non-null, so a null result
                    // keeps the old value and the upload is tried again on the next launch.
                    if (gcmViewModel.insertGCMId(
                        appId = AppPreferences.getInstance(this@SplashActivity).getString(
                            "push_appid", ""
                        )!!,
                        appType = "1",
                        androidToken = Settings.Secure.getString(
                            contentResolver, Settings.Secure.ANDROID_ID
                        ),
                        gcmToken = token,
                        formFactor = screenType,
                        isPlayStore = "0",
                        appName = resources.getString(R.string.app_name),
                        appVersion = "1.0.8",
                        androidVersion = Build.VERSION.SDK_INT.toString(),
                        language = Locale.getDefault().displayLanguage,
                        country = countryCode,
                        bundleId = "com.veltevo.telugubibleoffline"
                    ) != null) AppPreferences.getInstance(this@SplashActivity)
                        .putString("gcmToken", token)
                }
            }
        }
    }

    /**
     * Turns each record of dailyVerse.json into a verse-of-the-day row, with its text taken from
     * the database. Records whose verse is not in the database are skipped. Any exception ends the
     * loop, and the rows inserted so far are kept.
     */
    private fun insertData() {
        try {
            val gson = Gson()
            val jsonString = readJsonFromAssets()
            val jsonArray = JSONArray(jsonString)

            // Iterate through each JSON object in the array
            for (i in 0 until jsonArray.length()) {
                val verseRecord = gson.fromJson(jsonArray.getJSONObject(i).toString(), VerseRecord::class.java)
                val verse = verseRecord.verse

                val existsCheck = dbHelper?.isVerseExists(
                    verseRecord.book_Id,
                    verseRecord.chapter,
                    verse
                )

                if (existsCheck!!) {
                    var verseContent: String? = null
                    dbHelper?.let { db ->
                        val bookIndex = verseRecord.book_Id!! - 1
                        val chapterIndex = verseRecord.chapter!! - 1
                        // A verse range like "3--5" uses its first verse number
                        val verseIndex = verse!!.let {
                            if (it.contains("--")) {
                                it.split("--")[0].toInt()
                            } else {
                                // A verse that is not a plain number throws NumberFormatException.
                                // It is caught by the outer handler, which stops the import for
                                // every remaining record.
                                it.toInt()
                            }
                        }

                        verseContent = db.getVerse(bookIndex, chapterIndex, verseIndex - 1)
                    }

                    verseRecord.content = verseContent
                    dbHelper?.insertVerseOfTheDay(verseRecord)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads JSON data from assets folder.
     *
     * @return JSON string or empty string if error occurs.
     */
    private fun readJsonFromAssets(): String {
        // The whole asset is read into one buffer sized by available() and decoded as UTF-8. On an
        // IOException the empty string returned makes JSONArray throw in insertData, so the import
        // ends in its catch.
        return try {
            val inputStream = assets.open("dailyVerse.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Initialize Database
        dbHelper = DatabaseHelper(this)
        dbHelper?.openDatabase()
        dbHelper?.createTable()

        // Check and insert initial verse of the day
        val verseList = dbHelper?.allVerseOfDayList
        // The table is filled only when it is empty, which happens on first launch or after it has
        // been cleared. The GlobalScope coroutine is not tied to this activity, so it can keep
        // running after the splash finishes.
        if (verseList!!.isEmpty()) {
            GlobalScope.launch {
                insertData()
            }
        }

        // Fetch GCM Token
        fetchGCMToken()

        // Check Internet and Fetch Data
        if (DialogUtils.isOnline(this)) {
            val appDataViewModel = ViewModelProvider(this).get(AppDataViewModel::class.java)
            val appSettingResponse = appDataViewModel.fetchAppData("com.veltevo.telugubibleoffline")

            val appDataModel = appSettingResponse?.data

            // Settings are applied only when result equals "1" in any case and data is present.
            // Otherwise every preference keeps its previous value.
            if (appSettingResponse?.result != null && appSettingResponse.result.equals(
                    "1", ignoreCase = true
                ) && appDataModel != null
            ) {
                // The MP3 flag and the language code are stored under the keys "0" and "en_US", so
                // readers must use these same keys.
                AppPreferences.getInstance(this).putString("0", appDataModel.isShowMP3)
                AppPreferences.getInstance(this).putString("en_US", appDataModel.languageCode!!)
                AppPreferences.getInstance(this)
                    .putString("audioPath", appDataModel.audioBasePath!!)
                AppPreferences.getInstance(this)
                    .putString(
                        "defaultThemeColor", appDataModel.appThemeColor!!
                    )
                AppPreferences.getInstance(this).putString(
                    "defaultThemeStatusColor",
                    appDataModel.appStatusThemeColor!!
                )

                // Check current theme color
                val currentTheme = AppPreferences.getInstance(this).getString("themeColor", "")!!
                // The server color fills "themeColor" only when it is empty, so a color chosen
                // earlier is kept. The default theme keys are refreshed on every successful fetch.
                if (currentTheme.isEmpty()) {
                    AppPreferences.getInstance(this)
                        .putString("themeColor", appDataModel.appThemeColor)
                }

                val currentStatusTheme = AppPreferences.getInstance(this).getString("themeStatusColor", "")!!
                if (currentStatusTheme.isEmpty()) {
                    AppPreferences.getInstance(this)
                        .putString("themeStatusColor", appDataModel.appStatusThemeColor)
                }

                AppPreferences.getInstance(this)
                    .putString("push_appid", appDataModel.pushAppId!!)
                AppPreferences.getInstance(this).putString(
                    "adInterstitialGoogle",
                    appDataModel.adsGoogleInterstitialIdAndroid!!
                )
                AppPreferences.getInstance(this)
                    .putString(
                        "adBannerGoogle",
                        appDataModel.adsGoogleBannerIdAndroid!!
                    )
                AppPreferences.getInstance(this).putString(
                    "adInterstitialFacebook",
                    appDataModel.adsFacebookInterstitialIdAndroid!!
                )
                AppPreferences.getInstance(this).putString(
                    "adBannerFacebook",
                    appDataModel.adsFacebookBannerIdAndroid!!
                )

                // The open-app ad ID is optional. When it is absent, any previously stored value
                // stays.
                if (appDataModel.adsGoogleOpenAppIdAndroid != null) {
                    AppPreferences.getInstance(this)
                        .putString("openAppId", appDataModel.adsGoogleOpenAppIdAndroid)
                }

                AppPreferences.getInstance(this).putString(
                    "notificationTitle", appDataModel.notificationTitle!!
                )
                AppPreferences.getInstance(this)
                    .putInt("isLocalNotificationAvailable", appDataModel.isNotificationAvailable)
                AppPreferences.getInstance(this).putInt("adType", appDataModel.adsType)
                AppPreferences.getInstance(this)
                    .putInt("adDuration", appDataModel.adsDuration)
            }

            // Fetch Verse Image
            val verseImageViewModel = ViewModelProvider(this).get(VerseImageViewModel::class.java)
            val backgroundImagesResponse = verseImageViewModel.fetchVerseImage()

            // Old image rows are deleted before the new list is inserted. An exception after the
            // delete leaves the table without images until a later launch succeeds.
            if (backgroundImagesResponse?.result != null && backgroundImagesResponse.result.equals("1", ignoreCase = true)) {
                try {
                    dbHelper?.deleteVerseImage()
                    dbHelper?.let {
                        val imageList = backgroundImagesResponse.bgImagesList!!
                        it.insertVerseImage(imageList)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        DialogUtils.setStatusBarColor(this)

        // The menu opens after 2000 ms whatever the network results were. finish() removes the
        // splash so that Back from the menu does not return here.
        Handler().postDelayed({
            startActivity(Intent(this, NewMenuActivity::class.java))
            finish()
        }, 2000)
    }

}
