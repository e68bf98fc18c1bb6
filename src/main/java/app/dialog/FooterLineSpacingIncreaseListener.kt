package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

class FooterLineSpacingIncreaseListener internal constructor(private val fontSpacing: FloatRef, private val iFontStyle: FontStyleListener, private val context: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontSpacing.element += 0.02f

        // Only values up to 0.24 are reported (0.25 leaves room for the float steps' drift).
        // Anything above is put back to 0.24, the top step, with a toast. No icons change here.
        if (fontSpacing.element < 0.25f) {
            iFontStyle.onFooterFontSpacing(fontSpacing.element)
        } else {
            fontSpacing.element = 0.24f
            Toast.makeText(context, "Maximum Line Spacing reached", Toast.LENGTH_SHORT).show()
        }
    }
}
