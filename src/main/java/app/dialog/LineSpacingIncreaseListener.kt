package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.veltevo.telugubibleoffline.R
import app.listeners.FontStyleListener
import kotlin.jvm.internal.Ref.FloatRef

/**
 * Raises the spacing by 0.02. Only values below 0.25 are reported, so the top step applied is
 * 0.24.
 */
class LineSpacingIncreaseListener internal constructor(private val fontSpacing: FloatRef, private val imgSpacingMinus: AppCompatImageView?, private val context: Activity, private val iFontStyle: FontStyleListener, private val imgSpacingPlus: AppCompatImageView?) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontSpacing.element += 0.02f

        // A result past 0.24 (0.26, give or take the float steps' drift) is put back to 0.24
        // without reporting. It greys the plus icon and shows a toast.
        if (fontSpacing.element < 0.25f) {
            imgSpacingMinus?.setColorFilter(ContextCompat.getColor(context, android.R.color.black))
            iFontStyle.onFontSpacing(fontSpacing.element)
        } else {
            imgSpacingPlus?.setColorFilter(ContextCompat.getColor(context, R.color.colorSecondaryText))
            fontSpacing.element = 0.24f
            Toast.makeText(context, "Maximum Line Spacing reached", Toast.LENGTH_SHORT).show()
        }
    }
}
