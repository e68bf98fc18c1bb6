/*
 * Shows an AdMob interstitial as soon as it finishes loading, but only while the device is online
 * and enough minutes have passed since the last show; the failure and close callbacks just defer
 * to the base listener.
 */
package app.dialog

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

class AdMobInterstitialListener(private val interstitialAd: InterstitialAd, private val context: Context) : AdListener() {
    override fun onAdLoaded() {
        if (interstitialAd.isLoaded) {
            if (DialogUtils.isOnline(context)) {
                // Show at most once per "adDuration" minutes
                if (System.currentTimeMillis() - AppPreferences.getInstance(context).getLong("adInterstitialTime") > AppPreferences.getInstance(context).getInt("adDuration", 5) * 60 * 1000) {
                    // Stamping the time before show() makes any load in the next adDuration
                    // minutes (default 5, so 5*60*1000 = 300000 ms) fail the check above.
                    AppPreferences.getInstance(context).putLong("adInterstitialTime", System.currentTimeMillis())
                    interstitialAd.show()
                }
            }
        }
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }
}
