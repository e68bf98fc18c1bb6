/*
 * Lowers the shared line height by 1 per click, reports it through onFontHeight and tints the plus
 * and minus icons as limits are left or reached.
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

class LineHeightDecreaseListener(private val fontHeight: FloatRef, private val imgHeightPlus: AppCompatImageView?, private val context: Activity, private val iFontStyle: FontStyleListener, private val imgHeightMinus: AppCompatImageView?) : View.OnClickListener {

    override fun onClick(v: View?) {
        fontHeight.element--

        if (fontHeight.element > 0) {
            // Turning the plus icon black undoes the grey LineHeightIncreaseListener sets at the
            // maximum.
            imgHeightPlus?.setColorFilter(ContextCompat.getColor(context, android.R.color.black))
            iFontStyle.onFontHeight(fontHeight.element)
        } else {
            // 1 minus 1 gives 0, which lands here: it is not reported, the minus icon is greyed
            // and the value stays 0.
            imgHeightMinus?.setColorFilter(ContextCompat.getColor(context, R.color.colorSecondaryText))
            fontHeight.element = 0f
            Toast.makeText(context, "Minimum Line Height reached", Toast.LENGTH_SHORT).show()
        }

    }
}
