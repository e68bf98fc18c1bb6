/*
 * Shows a Facebook interstitial as soon as it loads, if the device is online and at least
 * adDuration minutes (default 5) have passed since the last show; every other callback does
 * nothing.
 */
package app.dialog

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class InterstitialAdShowListener(var context: Context, var interstitialAd: InterstitialAd) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onAdLoaded(ad: Ad) {
        if (DialogUtils.isOnline(context)) {
            // Show at most once per "adDuration" minutes
            if (System.currentTimeMillis() - AppPreferences.getInstance(context).getLong("adInterstitialTime") > AppPreferences.getInstance(context).getInt("adDuration", 5) * 60 * 1000) {
                // Stored before show(), so loads in the next 300000 ms by default are skipped; the
                // adInterstitialTime key is shared with the AdMob listener, so a show from either
                // holds back both.
                AppPreferences.getInstance(context).putLong("adInterstitialTime", System.currentTimeMillis())
                interstitialAd.show()
            }
        }
    }

    override fun onError(ad: Ad, adError: AdError) {}
    override fun onAdClicked(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
    override fun onInterstitialDismissed(ad: Ad) {}
}
