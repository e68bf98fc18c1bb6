/*
 * Closes the rate-us dialog on click, but only when it is hosted by one of three known activities.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.veltevo.telugubibleoffline.AboutUsActivity
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity

class RateUsDismissListener(private val context: Activity,
                                  private val dialogRateUs: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (context is MainActivity || context is NewMenuActivity || context is AboutUsActivity) {
            // Skips the dismiss when the activity is finishing or the dialog is already hidden.
            if (!context.isFinishing && dialogRateUs.isShowing) {
                dialogRateUs.dismiss()
            }
        }
    }
}
