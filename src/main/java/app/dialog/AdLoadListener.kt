/*
 * Hides the ad container when an ad fails to load, so no empty space stays; a successful load
 * changes nothing.
 */
package app.dialog

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener

class AdLoadListener(private val view: LinearLayout): AdListener() {
    override fun onAdFailedToLoad(error: Int) {
        super.onAdFailedToLoad(error)
        view.visibility = View.GONE
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}
