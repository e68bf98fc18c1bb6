package com.veltevo.telugubibleoffline

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.DialogUtils

/**
 * Click handler for the fourth rating face. It colors faces one to four with the four-level image,
 * grays the fifth, and sets the feedback texts. It then opens the store page through a market:
 * URI, or its web address when no store app takes it; the activity is held only to start that
 * intent.
 */
class RateFourClickListener(
    private val activity: NewMenuActivity,
    private val imgTerrible: AppCompatImageView,
    private val imgBad: AppCompatImageView,
    private val imgOkay: AppCompatImageView,
    private val imgGood: AppCompatImageView,
    private val imgGreat: AppCompatImageView,
    private val txtFeedback: AppCompatTextView,
    private val txtFeedbackDesc: AppCompatTextView
): View.OnClickListener {
    override fun onClick(v: View?) {
        imgTerrible.setImageResource(R.drawable.rate_four)
        imgBad.setImageResource(R.drawable.rate_four)
        imgOkay.setImageResource(R.drawable.rate_four)
        imgGood.setImageResource(R.drawable.rate_four)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        txtFeedback.text = "Great!"
        txtFeedbackDesc.text = "Give your rating on store"
        DialogUtils.openStorePage(activity, "com.example.app")
    }
}
