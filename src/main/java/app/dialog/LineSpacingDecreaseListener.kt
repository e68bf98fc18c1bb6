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
 * Lowers the spacing by 0.02. Only values from 0.02 up are reported. No plus icon is passed, so the
 * plus icon is never changed here.
 */
class LineSpacingDecreaseListener internal constructor(private val fontSpacing: FloatRef, private val imgSpacingMinus: AppCompatImageView?, private val context: Activity, private val iFontStyle: FontStyleListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        fontSpacing.element -= 0.02f

        // A result below 0.02 (0, give or take the float steps' drift) is set to 0, not reported,
        // greys the minus icon and shows a toast. For example, 0.02 stops here.
        if (fontSpacing.element > 0.01f) {
            imgSpacingMinus?.setColorFilter(ContextCompat.getColor(context, android.R.color.black))
            iFontStyle.onFontSpacing(fontSpacing.element)
        } else {
            fontSpacing.element = 0f
            imgSpacingMinus?.setColorFilter(ContextCompat.getColor(context, R.color.colorSecondaryText))
            Toast.makeText(context, "Minimum Line Spacing reached", Toast.LENGTH_SHORT).show()
        }
    }
}
