/*
 * Shows the chapter numbers 1 to chapterCount and highlights the row whose zero-based position
 * equals the stored "chapterNum". A tap stores that position, passes it to the host
 * BookListActivity and rebinds the list. It then either slides the pager to its third page or asks
 * the host to refresh, depending on how many pages the host's tab adapter has. updateList swaps in
 * a new chapter count when another book is chosen.
 */
package app.adapters

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ViewIds
import app.dialog.AppPreferences
import com.veltevo.telugubibleoffline.BookListActivity
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.views.CustomTextView

/**
 * chapterCount alone decides the row count, and a row's number comes from its position, so no
 * chapter data is held here.
 */
class ChapterListAdapter(
    private val context: Activity,
    private var chapterCount: Int
) : RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder>() {


    companion object {

        /**
         * Shared by every instance. Any chapter click with a position sets it true, and this
         * class never resets it.
         */
        var isChapterSelected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.chapter_list_item, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        // Positions are zero-based, so position 0 shows "1" and position 49 shows "50".
        holder.txtChapterNo.text = (position + 1).toString()
        // With nothing stored, the default 0 highlights the first chapter.
        if (AppPreferences.getInstance(context).getInt("chapterNum", 0) == position) {
            // Both branches set the same drawable. Only the getColor call differs, because its
            // Theme form exists from API 23 (M).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.chapterCard.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.selected_chapter_bg)
                )
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorWhite))
            } else {
                holder.chapterCard.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.selected_chapter_bg)
                )
                holder.txtChapterNo.setTextColor(
                    context.resources.getColor(
                        R.color.colorWhite,
                        null
                    )
                )
            }
        } else {
            // A recycled cell may still carry the selected background.
            holder.chapterCard.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.chapter_bg))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorGray))
            } else {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorGray, null))
            }
        }
    }

    override fun getItemCount(): Int {
        return chapterCount
    }

    inner class ChapterViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem),
        View.OnClickListener {

        val txtChapterNo: CustomTextView = viewItem.findViewById(R.id.chapterNo)
        val chapterCard: CardView = viewItem.findViewById(R.id.chapterCard)

        init {
            viewItem.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            isChapterSelected = true
            // The position is stored before notifyDataSetChanged, so the rebind highlights the
            // tapped chapter.
            AppPreferences.getInstance(context).putInt("chapterNum", adapterPosition)
            (context as BookListActivity).setChapterNo(adapterPosition)
            notifyDataSetChanged()
            // If tabAdapter is null, neither count matches and nothing follows the rebind. With
            // three pages it goes to index 2, and with two pages the host refreshes its content in
            // place.
            if (context.tabAdapter?.count == 3) {
                context.findViewById<ViewPager>(ViewIds.view_pager)
                    .setCurrentItem(2, true)
            }
            else if (context.tabAdapter?.count == 2) {
                context.updateUI()
            }
        }

    }

    /**
     * For example, a count of 50 gives rows 0 to 49, labelled 1 to 50. The stored "chapterNum" is
     * not reset, so if it is 60 after switching to a shorter book, no row is highlighted.
     */
    fun updateList(count: Int) {
        chapterCount = count
        notifyDataSetChanged()
    }

}
