/*
 * Click handler that closes the colour theme dialog, but only when the host is MainActivity or
 * NewMenuActivity, the activity is not finishing and the dialog is still showing; other hosts
 * leave it open.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.NewMenuActivity

class ColorThemeDismissListener(
    var context: Activity,
    var dialogColorTheme: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (context is MainActivity || context is NewMenuActivity) {
            if (!context.isFinishing) {
                if (dialogColorTheme.isShowing) dialogColorTheme.dismiss()
            }
        }
    }
}
