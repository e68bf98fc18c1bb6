/*
 * Shows the Bible book titles as a list of cards and highlights the card whose title matches the
 * stored "bookName" preference. The match ignores case, and the default is "Genesis" when nothing
 * is stored. A tap stores the chosen title and position in AppPreferences and also writes the
 * title to the "bibleLite" shared preferences. It then tells the host BookListActivity, updates
 * its title view and rebinds every row so the highlight moves. After 200 ms it slides the pager to
 * page 1. The host must be a BookListActivity, or the cast in the click handler throws.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.content.SharedPreferences
import app.ViewIds
import app.dialog.AppPreferences
import app.model.BookInfo
import com.veltevo.telugubibleoffline.BookListActivity
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.views.CustomTextView

class BookAdapter(
    private val context: Activity,
    private val bookNameList: ArrayList<BookInfo>
) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    /**
     * Stays null until the first tap, and each tap assigns it again before writing.
     */
    private var sharedPref: SharedPreferences? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false)
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        holder.txtBookName.text = bookNameList[position].title
        // The preference is read again on every bind, so the highlight follows whatever the latest
        // tap stored once the rows are rebound.
        val bookName = AppPreferences.getInstance(context).getString("bookName", "Genesis")
        if (bookName.equals(bookNameList[position].title, ignoreCase = true)) {
            // getColor(int, Theme) exists only from API 23 (M), so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cardView.setCardBackgroundColor(
                    context.resources.getColor(
                        R.color.colorGreen,
                        null
                    )
                )
                holder.txtBookName.setTextColor(
                    context.resources.getColor(
                        android.R.color.white,
                        null
                    )
                )
            } else {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorGreen))
                holder.txtBookName.setTextColor(context.resources.getColor(android.R.color.white))
            }
        } else {
            // This branch resets the colours, because a recycled card may still carry the green
            // highlight of an earlier row.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(android.R.color.white))
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray))
            } else {
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray, null))
                holder.cardView.setCardBackgroundColor(
                    context.resources.getColor(
                        android.R.color.white,
                        null
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return bookNameList.size
    }

    /**
     * Rebinds every row, so each card reads the stored title again and the highlight is redrawn.
     */
    fun refreshAdapter() {
        notifyDataSetChanged()
    }

    inner class BookViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem),
        View.OnClickListener {

        val txtBookName: CustomTextView = viewItem.findViewById(R.id.txtBookName)
        val cardView: CardView = viewItem.findViewById(R.id.cardView)

        init {
            viewItem.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The position is NO_POSITION (-1) while the holder is being removed or a data change
            // is waiting for layout, and indexing the list with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val bookName = bookNameList[adapterPosition].title
            // The !! throws if this book has a null title. The title is saved before the rebind
            // below, so onBindViewHolder sees the new selection.
            AppPreferences.getInstance(context).putString("bookName", bookName!!)
            (context as BookListActivity).setBookDetail(bookNameList[adapterPosition].bookNum, bookName)
            // ViewIds.txtBookName is looked up in the activity's own layout, not in this row, so
            // the header title changes to match the tap.
            val txtBookName = context.findViewById<CustomTextView>(ViewIds.txtBookName)
            txtBookName.text = bookName
            // Stores the zero-based row index, unlike the title stored under "bookName".
            AppPreferences.getInstance(context).putInt("bookNameNew", adapterPosition)
            // The cast in the previous statement smart-casts the read-only context, so this calls
            // a BookListActivity member.
            context.refreshAdapter(1)
            sharedPref = context.getSharedPreferences("bibleLite", Context.MODE_PRIVATE)
            sharedPref?.edit()?.putString("bookName", bookName)?.apply()
            // Rebinds the list with the new preference, so the old card loses its green and the
            // tapped card gains it.
            notifyDataSetChanged()
            // A Handler built with no arguments posts to the current thread's looper, which is the
            // main thread for a click. The 200 ms delay lets the new highlight show before the
            // page changes.
            Handler().postDelayed(BookClickRunnable(this), 200)
        }

        /**
         * Moves the activity's ViewPager to index 1 with a smooth scroll when it runs.
         */
        internal inner class BookClickRunnable(private val holder: BookViewHolder) : Runnable {
            override fun run() {
                context.findViewById<ViewPager>(ViewIds.view_pager).setCurrentItem(
                    1,
                    true
                )
            }
        }
    }

}
