/*
 * An ad listener that hides the given container layout, setting it to GONE, when an ad fails to
 * load.
 */
package com.veltevo.telugubibleoffline

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener

class HideViewOnAdFailure(private val view: LinearLayout) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        view.setVisibility(View.GONE)
    }
}
