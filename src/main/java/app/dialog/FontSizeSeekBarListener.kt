/*
 * Saves the font size from the seek bar on every change and refreshes the Bible home list once the
 * drag ends.
 */
package app.dialog

import android.app.Activity
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.bible.audio.BibleHomeFragment

class FontSizeSeekBarListener internal constructor(private val currentFragment: Fragment?, private val context: Activity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Stored size is 5 plus progress, so progress 0 gives 5f and 10 gives 15f; changes made in
        // code are saved too, since fromUser is not checked.
        AppPreferences.getInstance(context).putFloat("dialog_font_size", (5 + seekBar.progress).toFloat())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (currentFragment != null && currentFragment is BibleHomeFragment) {
            currentFragment.refreshAdapter()
        }
    }
}
