/*
 * Replaces the current alert with a dialog holding a WebView survey form. The click dismisses the
 * old alert, inflates and shows the new one, wires its cancel image to DismissAlertListener, then
 * builds a query from device and app details and loads it.
 */
package app.dialog

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.veltevo.telugubibleoffline.R
import java.util.Locale

class SurveyDialogClickListener internal constructor(
        private val alertDialog: AlertDialog,
        private val context: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        val view = inflater.inflate(R.layout.activity_survey_webview, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()

        val webView = view.findViewById<WebView>(R.id.surveyView)
        val imageCancel = view.findViewById<ImageView>(R.id.imageCancel)
        imageCancel.setOnClickListener(DismissAlertListener(dialog))
        webView.settings.javaScriptEnabled = true
        // A screen_type resource of "1", in any case, means Phone; any other value means Tablet.
        val screenType = if (context.resources.getString(R.string.screen_type).equals("1", ignoreCase = true)) "Phone" else "Tablet"

        val locale: Locale
        // From API 24 the first entry of the configuration's locale list is used; older versions
        // read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources.configuration.locales[0]
        } else {
            locale = context.resources.configuration.locale
        }
        val countryCode = locale.country

        // The query carries the Android ID, screen type, SDK level, app name, the default locale's
        // display language and the configuration's country code.
        val url = "https://survey.example/survey/webservice/survey_form/index.php?package_name=com.example.otherapp&survey_id=3&device_id=${Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)}" +
                "&device_type=$screenType&app_version=1.0.8&os_version=${Build.VERSION.SDK_INT}&app_name=${context.resources.getString(R.string.app_name)}" +
                "&package_name=com.example.readerapp&app_type=lite&language=${Locale.getDefault().displayLanguage}&country_code=$countryCode"

        // When offline nothing is loaded, so the dialog already shown stays blank until closed.
        if (DialogUtils.isOnline(context)) {
            webView.loadUrl(url)
        }
        // A plain WebViewClient keeps pages the form navigates to inside this WebView instead of
        // handing them to a browser.
        webView.webViewClient = WebViewClient()
    }

}
