/*
 * Saves the seek bar position as the dialog verse font size on every change, then calls the
 * FontStyleListener's footer font size hook.
 */
package app.dialog

import android.app.Activity
import android.widget.SeekBar
import app.listeners.FontStyleListener

class FontSizeSeekListener(
    private val context: Activity,
    private val iFontStyle: FontStyleListener) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The offset of 5 keeps the size above zero: progress 0 stores 5.0 and progress 20 stores
        // 25.0.
        AppPreferences.getInstance(context).putFloat("dialog_font_verse_size",
                (seekBar.progress + 5).toFloat())
        iFontStyle.onFooterFontSize()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

}
