/*
 * Fills the about screen from resources and from the installed package info, then routes its
 * clicks through the single onClick handler.
 */
package com.veltevo.telugubibleoffline

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.DialogUtils

/**
 * Shows the app's name and version, with a back control and a rate entry.
 */
class AboutUsActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        DialogUtils.setUpScreenToolbar(this, R.string.scr_label_about_us, this)

        findViewById<AppCompatTextView>(R.id.txtAboutAppName).text = resources.getString(R.string.app_name)
        // The version text is scr_msg_version formatted with versionName, read from this app's own
        // PackageInfo with no flags.
        findViewById<AppCompatTextView>(R.id.txtAboutVersion).text = resources.getString(
            R.string.scr_msg_version, packageManager.getPackageInfo(packageName, 0).versionName
        )
        findViewById<View>(R.id.txtAboutRateUs).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the back image and the rate entry react; any other id falls through and does
        // nothing.
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
            R.id.txtAboutRateUs -> DialogUtils.rateUs(this)
        }
    }
}
