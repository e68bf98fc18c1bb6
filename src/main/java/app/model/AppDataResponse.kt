/*
 * Gson fills these classes from the backend's JSON through RetrofitClient. Every parameter has a
 * default, so a key missing from the reply leaves null or zero instead of failing.
 */
package app.model

/** The backend's settings for one app (by package name); result "1" with data, else "0". */
data class AppDataResponse(val result: String? = null, val data: Data? = null) {
    /**
     * The String fields stay as text, so any flag among them needs parsing.
     * isNotificationAvailable, adsType and adsDuration arrive as numbers and are 0 when absent.
     */
    data class Data(
        val isShowMP3: String? = null,
        val languageCode: String? = null,
        val audioBasePath: String? = null,
        val appThemeColor: String? = null,
        val appStatusThemeColor: String? = null,
        val pushAppId: String? = null,
        val adsGoogleInterstitialIdAndroid: String? = null,
        val adsGoogleBannerIdAndroid: String? = null,
        val adsFacebookInterstitialIdAndroid: String? = null,
        val adsFacebookBannerIdAndroid: String? = null,
        val adsGoogleOpenAppIdAndroid: String? = null,
        val notificationTitle: String? = null,
        val isNotificationAvailable: Int = 0,
        val adsType: Int = 0,
        val adsDuration: Int = 0
    )
}
