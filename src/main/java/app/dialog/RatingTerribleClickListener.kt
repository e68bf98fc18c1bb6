/*
 * Marks the lowest of five rating faces: only the first gets the lit rate_one image, and the rest
 * are set gray so an earlier higher pick no longer shows.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.veltevo.telugubibleoffline.R

class RatingTerribleClickListener(private val imgTerrible: AppCompatImageView,
                          private val imgBad: AppCompatImageView,
                          private val imgOkay: AppCompatImageView,
                          private val imgGood: AppCompatImageView,
                          private val imgGreat: AppCompatImageView,
                          private val context: Activity): View.OnClickListener {
    override fun onClick(v: View?) {
        imgTerrible.setImageResource(R.drawable.rate_one)
        imgBad.setImageResource(R.drawable.rate_two_gray)
        imgOkay.setImageResource(R.drawable.rate_three_gray)
        imgGood.setImageResource(R.drawable.rate_four_gray)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        // Like the bad and okay choices, this goes to initShareIntent rather than to the store
        // page.
        DialogUtils.initShareIntent(context)
    }
}
