/*
 * Collapses the given banner container when the Facebook banner reports an error, so no empty
 * space is left; loads, clicks and impressions are ignored.
 */
package app.dialog

import android.view.View
import android.widget.LinearLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class BannerAdHideListener(private val view: LinearLayout) : AdListener {
    override fun onError(ad: Ad, adError: AdError) {
        view.visibility = View.GONE
    }

    override fun onAdLoaded(ad: Ad) {}
    override fun onAdClicked(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
}
