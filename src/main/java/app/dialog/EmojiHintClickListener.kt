package app.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast

// Click listener to show the message "Click on any one of the Emoji above"
class EmojiHintClickListener(private val context: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a short hint toast; no rating is chosen or stored here.
        Toast.makeText(context, "Click on any one of the Emoji above", Toast.LENGTH_SHORT).show()
    }
}
