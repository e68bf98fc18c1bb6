/*
 * Works like a position-based menu list, pairing each name in menuList with the icon at the same
 * index in menuIcon and inflating new_menu_list_item rows. A tap on position 0–3 or 8 opens an
 * activity, and 4 shows the settings dialog, which needs a NewMenuActivity host. Position 5 opens
 * feedback when online and the share intent when offline. Positions 6, 7 and 9 call the share,
 * rate and survey helpers in DialogUtils. Both arrays must follow this index order, since the
 * position alone picks the action.
 */
package app.adapters

import android.app.Activity
import android.content.Intent
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogUtils
import app.search.ui.SettingsFragment
import com.veltevo.telugubibleoffline.AboutUsActivity
import com.veltevo.telugubibleoffline.FeedbackActivity
import com.veltevo.telugubibleoffline.MainActivity
import com.veltevo.telugubibleoffline.MyLibraryActivity
import com.veltevo.telugubibleoffline.NewMenuActivity
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.SearchActivity
import com.veltevo.telugubibleoffline.VerseOfTheDayActivity
import com.veltevo.telugubibleoffline.views.CustomTextView

class NewMenuAdapter(
    private val context: Activity,
    private val menuList: Array<String>,
    private val menuIcon: TypedArray
) : RecyclerView.Adapter<NewMenuAdapter.NewMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewMenuViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.new_menu_list_item, parent, false)
        return NewMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewMenuViewHolder, position: Int) {
        holder.newMenuName.text = menuList[position]
        // An index with no resource yields the -1 default, so the icon array needs an entry at
        // every position the name array has.
        holder.newMenuIcon.setImageResource(menuIcon.getResourceId(position, -1))
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    inner class NewMenuViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem),
        View.OnClickListener {

        val newMenuIcon: AppCompatImageView = viewItem.findViewById(R.id.newMenuIcon)
        val newMenuName: CustomTextView = viewItem.findViewById(R.id.newMenuName)

        init {
            viewItem.setOnClickListener(this)
        }

        override fun onClick(viewItem: View) {
            // Only positions 0–9 have actions. Any other value, including NO_POSITION (-1), falls
            // through and does nothing.
            when (adapterPosition) {
                0 -> context.startActivity(Intent(context, MainActivity::class.java))
                1 -> context.startActivity(Intent(context, VerseOfTheDayActivity::class.java))
                2 ->  context.startActivity(Intent(context, SearchActivity::class.java))
                3 -> context.startActivity(Intent(context, MyLibraryActivity::class.java))
                4 -> {
                    val settingsFragment = SettingsFragment()
                    // The host must be a NewMenuActivity for this cast; with any other host it
                    // throws ClassCastException.
                    settingsFragment.show(
                        (context as NewMenuActivity).supportFragmentManager,
                        "SETTINGS"
                    )
                }
                5 -> {
                    // DialogUtils.isOnline decides between opening the feedback screen and
                    // offering the share intent from initShareIntent.
                    if(DialogUtils.isOnline(context)) {
                        context.startActivity(Intent(context, FeedbackActivity::class.java))
                    } else {
                        DialogUtils.initShareIntent(context)
                    }
                }
                6 -> DialogUtils.shareTheApp(context)
                7 -> DialogUtils.rateUs(context)
                8 -> context.startActivity(Intent(context, AboutUsActivity::class.java))
                // This is the tenth entry, so menuList needs at least ten names for it to be
                // reachable.
                9 -> DialogUtils.surveyDialog(context)
            }
        }

    }

}
