/*
 * Click handler that dismisses the given AlertDialog, whatever view was clicked.
 */
package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissAlertListener(var alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
