/*
 * Marks the fourth of five rating faces: four take the lit rate_four image, the fifth is set gray,
 * and the feedback texts ask for a store rating before the store page opens.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.veltevo.telugubibleoffline.R

class RatingGoodClickListener(private val imgTerrible: AppCompatImageView,
                           private val imgBad: AppCompatImageView,
                           private val imgOkay: AppCompatImageView,
                           private val imgGood: AppCompatImageView,
                           private val imgGreat: AppCompatImageView,
                           private val txtFeedback: AppCompatTextView,
                           private val txtFeedbackDesc: AppCompatTextView,
                           private val context: Activity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Every lit face uses the image of the chosen level, so the fill color shows the level:
        // choosing four paints faces one to four with rate_four.
        imgTerrible.setImageResource(R.drawable.rate_four)
        imgBad.setImageResource(R.drawable.rate_four)
        imgOkay.setImageResource(R.drawable.rate_four)
        imgGood.setImageResource(R.drawable.rate_four)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        // The top rating sets these same two strings, so choosing four or five reads alike.
        txtFeedback.text = "Great!"
        txtFeedbackDesc.text = "Give your rating on store"
        // The market: scheme opens an installed store app, else the store's web page opens; only
        // the two highest ratings go there instead of sharing.
        DialogUtils.openStorePage(context, "com.example.readerapp")
    }
}
