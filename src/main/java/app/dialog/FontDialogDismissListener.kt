/*
 * Closes the font dialog on click only when hosted by MainActivity or NewMenuActivity, the
 * activity is not finishing and the dialog is showing; any other host leaves the dialog open.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity

class FontDialogDismissListener internal constructor(private val context: Activity, private val dialogFontStyle: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (context is MainActivity || context is NewMenuActivity) {

            if (!context.isFinishing) {
                if (dialogFontStyle.isShowing)
                    dialogFontStyle.dismiss()
            }
        }
    }
}
