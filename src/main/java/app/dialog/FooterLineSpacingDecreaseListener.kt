/*
 * Lowers the shared footer line spacing by 0.02 per click and reports it through
 * onFooterFontSpacing while it stays at or above 0.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

class FooterLineSpacingDecreaseListener internal constructor(private val fontSpacing: FloatRef, private val iFontStyle: FontStyleListener, private val context: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontSpacing.element -= 0.02f
        // Since 0.02 is not exact as a float, a step near zero can land a little either side of 0;
        // any negative result is reset to 0 with a toast.
        if (fontSpacing.element >= 0) {
            iFontStyle.onFooterFontSpacing(fontSpacing.element)
        } else {
            fontSpacing.element = 0f
            Toast.makeText(context, "Minimum Line Spacing reached", Toast.LENGTH_SHORT).show()
        }
    }
}
