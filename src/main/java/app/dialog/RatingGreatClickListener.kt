/*
 * Marks the top rating: all five faces take rate_five, the feedback texts ask for a store rating,
 * and the store page then opens.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.veltevo.telugubibleoffline.R

class RatingGreatClickListener(private val imgTerrible: AppCompatImageView,
                              private val imgBad: AppCompatImageView,
                              private val imgOkay: AppCompatImageView,
                              private val imgGood: AppCompatImageView,
                              private val imgGreat: AppCompatImageView,
                              private val txtFeedback: AppCompatTextView,
                              private val txtFeedbackDesc: AppCompatTextView,
                              private val context: Activity): View.OnClickListener {
    override fun onClick(v: View?) {
        // No face is grayed, since every level is at or below the chosen one; the lower listeners
        // are the ones that reset faces above their own level.
        imgTerrible.setImageResource(R.drawable.rate_five)
        imgBad.setImageResource(R.drawable.rate_five)
        imgOkay.setImageResource(R.drawable.rate_five)
        imgGood.setImageResource(R.drawable.rate_five)
        imgGreat.setImageResource(R.drawable.rate_five)
        // These texts match the fourth rating's exactly; the lower ratings set neither, so what is
        // written here stays if the user then picks a lower face.
        txtFeedback.text = "Great!"
        txtFeedbackDesc.text = "Give your rating on store"
        // The market: scheme is handled by an installed store app, else the store's web page
        // opens; top ratings go there rather than to sharing.
        DialogUtils.openStorePage(context, "com.example.readerapp")
    }
}
