/*
 * Marks the middle of five rating faces: the first three take the lit rate_three image and the
 * last two are set gray.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.veltevo.telugubibleoffline.R

class RatingOkayClickListener(private val imgTerrible: AppCompatImageView,
                             private val imgBad: AppCompatImageView,
                             private val imgOkay: AppCompatImageView,
                             private val imgGood: AppCompatImageView,
                             private val imgGreat: AppCompatImageView,
                             private val context: Activity): View.OnClickListener {
    override fun onClick(v: View?) {
        imgTerrible.setImageResource(R.drawable.rate_three)
        imgBad.setImageResource(R.drawable.rate_three)
        imgOkay.setImageResource(R.drawable.rate_three)
        imgGood.setImageResource(R.drawable.rate_four_gray)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        // Graying faces four and five matters when the user lowers an earlier higher pick;
        // initShareIntent then runs as it does for the other low ratings.
        DialogUtils.initShareIntent(context)
    }
}
