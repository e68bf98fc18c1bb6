/*
 * Raises the shared line height by 1 per click, reports it through onFontHeight and tints the
 * icons as the limit of 50 is left or reached.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.veltevo.telugubibleoffline.R
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

class LineHeightIncreaseListener(private val fontHeight: FloatRef, private val imgHeightMinus: AppCompatImageView?, private val context: Activity, private val iFontStyle: FontStyleListener, private val imgHeightPlus: AppCompatImageView?) : View.OnClickListener {

    override fun onClick(v: View?) {
        fontHeight.element++

        if (fontHeight.element < 51) {
            // Turning the minus icon black undoes the grey LineHeightDecreaseListener sets at the
            // minimum.
            imgHeightMinus?.setColorFilter(ContextCompat.getColor(context, android.R.color.black))
            iFontStyle.onFontHeight(fontHeight.element)
        } else {
            // 50 plus 1 gives 51, which lands here: it is not reported, the plus icon is greyed
            // and the value goes back to 50.
            imgHeightPlus?.setColorFilter(ContextCompat.getColor(context, R.color.colorSecondaryText))
            fontHeight.element = 50f
            Toast.makeText(context, "Maximum Line Height reached", Toast.LENGTH_SHORT).show()
        }
    }
}
