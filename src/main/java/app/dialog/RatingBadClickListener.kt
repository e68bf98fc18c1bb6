/*
 * Marks the second of five rating faces: the first two take the lit rate_two image, the other
 * three get their gray versions, and then DialogUtils.initShareIntent runs.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.veltevo.telugubibleoffline.R

class RatingBadClickListener(private val imgTerrible: AppCompatImageView,
                            private val imgBad: AppCompatImageView,
                            private val imgOkay: AppCompatImageView,
                            private val imgGood: AppCompatImageView,
                            private val imgGreat: AppCompatImageView,
                            private val context: Activity): View.OnClickListener {
    override fun onClick(v: View?) {
        imgTerrible.setImageResource(R.drawable.rate_two)
        imgBad.setImageResource(R.drawable.rate_two)
        imgOkay.setImageResource(R.drawable.rate_three_gray)
        imgGood.setImageResource(R.drawable.rate_four_gray)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        // The lower and middle ratings go to initShareIntent rather than to the store page that
        // the two top ratings open.
        DialogUtils.initShareIntent(context)
    }
}
