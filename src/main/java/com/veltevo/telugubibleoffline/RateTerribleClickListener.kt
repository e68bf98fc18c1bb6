/*
 * Click handler for the first rating face: it sets that face to the one-level image, grays faces
 * two to five, then calls DialogUtils.initShareIntent with the held activity. The activity passes
 * in all five image views.
 */
package com.veltevo.telugubibleoffline

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.dialog.DialogUtils

class RateTerribleClickListener(
    private val activity: NewMenuActivity,
    private val imgTerrible: AppCompatImageView,
    private val imgBad: AppCompatImageView,
    private val imgOkay: AppCompatImageView,
    private val imgGood: AppCompatImageView,
    private val imgGreat: AppCompatImageView
): View.OnClickListener {
    override fun onClick(v: View?) {
        imgTerrible.setImageResource(R.drawable.rate_one)
        imgBad.setImageResource(R.drawable.rate_two_gray)
        imgOkay.setImageResource(R.drawable.rate_three_gray)
        imgGood.setImageResource(R.drawable.rate_four_gray)
        imgGreat.setImageResource(R.drawable.rate_five_gray)
        DialogUtils.initShareIntent(activity)
    }
}
