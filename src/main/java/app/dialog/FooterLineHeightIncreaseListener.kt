/*
 * Raises the shared footer line height by 1 per click and passes it to onFooterFontHeight, capping
 * it at 50.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

class FooterLineHeightIncreaseListener internal constructor(private val fontHeight: FloatRef, private val iFontStyle: FontStyleListener, private val context: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontHeight.element += 1f
        // Values up to 50 are reported; 50 plus 1 gives 51, which fails this check, is set back to
        // 50 and shows a toast.
        if (fontHeight.element < 51) {
            iFontStyle.onFooterFontHeight(fontHeight.element)
        } else {
            fontHeight.element = 50f
            Toast.makeText(context, "Maximum Line Height reached", Toast.LENGTH_SHORT).show()
        }
    }
}
