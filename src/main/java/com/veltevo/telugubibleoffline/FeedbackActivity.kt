/*
 * Shows a remote feedback form in a WebView, loading a URL whose query carries device, OS, locale
 * and app details, but only when the device is online. When the page asks for a file, the
 * WebChromeClient saves the WebView's callback and opens the system image picker with request code
 * 105. onActivityResult then passes the picked Uri, or null, to that callback and clears it. The
 * back image finishes the activity.
 */
package com.veltevo.telugubibleoffline

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import app.dialog.DialogUtils
import java.util.Locale

class FeedbackActivity : AppCompatActivity(), View.OnClickListener {

    private var mImgBack: AppCompatImageView? = null
    /**
     * The pending upload callback, set in onShowFileChooser and consumed and nulled in
     * onActivityResult.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)

        // SCROLL together with ENTER_ALWAYS makes the toolbar scroll away with the content and
        // return on any downward scroll.
        val params = findViewById<Toolbar>(R.id.toolbar).getLayoutParams() as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL

        params.scrollFlags = params.scrollFlags or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        findViewById<AppCompatTextView>(R.id.txtBookName).text = resources.getString(R.string.label_feedback)

        mImgBack = findViewById(R.id.imgBack)
        mImgBack?.setOnClickListener(this)

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true

        // A screen_type resource of "1" reports "Android Phone"; any other value reports "Tablet".
        val deviceType = if (resources.getString(R.string.screen_type).equals("1", ignoreCase = true)) "Android Phone" else "Tablet"
        // The query includes the secure ANDROID_ID, the SDK level, the default locale's display
        // language and the country code.
        val feedbackUrl = "https://feedback.example/API/addUserFeedbackData/?" +
                "device_id=" + Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID) +
                "&device_type=" + deviceType +
                "&app_version=" + "1.0.8" +
                "&os_version=" + Build.VERSION.SDK_INT +
                "&app_name=" + resources.getString(R.string.app_name) +
                "&package_name=" + "com.example.scripturereader" +
                "&app_type=" + "lite" +
                "&language=" + Locale.getDefault().displayLanguage +
                "&country_code=" + (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From API 24 the country comes from the first configured locale; earlier versions use
            // the single configuration locale.
            resources.configuration.locales.get(0).country
        } else {
            resources.configuration.locale.country
        }) +
                "&theme_color=" + "2089F6"
        // When offline nothing is loaded, so the WebView stays blank.
        if (DialogUtils.isOnline(this@FeedbackActivity))
            webView.loadUrl(feedbackUrl)

        // The plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(WebViewClient())
        webView.setWebChromeClient(object : WebChromeClient() {

            override fun onShowFileChooser(mWebView: WebView?, filePathCallback: ValueCallback<Array<Uri>?>?, fileChooserParams: FileChooserParams?): Boolean {
                mFilePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType("image/*")
                // Returning true tells the WebView that the app will answer the callback itself.
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 105)
                return true
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 105 with a non-empty data string delivers a Uri; every other outcome
        // delivers null, which ends the page's pending upload.
        if (requestCode == 105 && data != null) {
            if (!data.dataString.isNullOrEmpty()) {
                if (null == mFilePathCallback) {
                    return
                }
                val result: Array<Uri> = arrayOf(Uri.parse(data.dataString!!))
                mFilePathCallback!!.onReceiveValue(result)
            } else mFilePathCallback!!.onReceiveValue(null)
        } else mFilePathCallback!!.onReceiveValue(null)
        // Cleared so that the next chooser request starts with a fresh callback.
        mFilePathCallback = null
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgBack -> onBackPressed()
        }
    }


}
