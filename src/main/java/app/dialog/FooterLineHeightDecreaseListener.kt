/*
 * Lowers the footer line height, held in a FloatRef shared with the caller, by 1 per click and
 * reports it through FontStyleListener.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

class FooterLineHeightDecreaseListener internal constructor(private val fontHeight: FloatRef, private val iFontStyle: FontStyleListener, private val context: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontHeight.element -= 1f
        // 0 is still reported; 0 minus 1 gives -1, which is reset to 0 with a toast instead.
        if (fontHeight.element >= 0) {
            iFontStyle.onFooterFontHeight(fontHeight.element)
        } else {
            fontHeight.element = 0f
            Toast.makeText(context, "Minimum Line Height reached", Toast.LENGTH_SHORT).show()
        }
    }
}
