/*
 * Backs a RecyclerView of verse numbers whose size is verseCount. The count is set at construction
 * and replaced through updateList, which rebinds every cell. Each holder handles its own click: it
 * reports the selection to the hosting BookListActivity, then asks it to refresh.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltevo.telugubibleoffline.BookListActivity
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.views.CustomTextView

/**
 * One numbered cell per verse of the chosen chapter. Position 0 is labelled "1"; a click hands the
 * zero-based position to BookListActivity and returns the choice.
 */
class VerseNumberAdapter(
    private val context: Activity,
    private var verseCount: Int
) : RecyclerView.Adapter<VerseNumberAdapter.VerseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.chapter_list_item, parent, false)
        return VerseViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        // A chapter with 31 verses gives positions 0 to 30, shown as 1 to 31.
        holder.txtVerseNo.text = (position + 1).toString()
    }

    override fun getItemCount(): Int {
        return verseCount
    }

    fun updateList(count: Int) {
        verseCount = count
        notifyDataSetChanged()
    }

    inner class VerseViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem),
        View.OnClickListener {

        val txtVerseNo: CustomTextView = viewItem.findViewById(R.id.chapterNo)

        init {
            viewItem.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A click that arrives while the holder has no adapter position, such as during a
            // removal, is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            (context as BookListActivity).setVerseNo(adapterPosition)
            context.updateUI()
        }
    }
}
