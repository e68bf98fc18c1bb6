/*
 * Shows a list of verses as cards, each with its reference, its HTML-rendered content and, in one
 * mode, a note. Font size, font face and night mode are read from preferences on every bind.
 * screenPosition picks how each card is coloured and is passed on when an entry is deleted. Share,
 * read and copy taps first play a bounce animation, and a listener then acts at the animation's
 * start or end. Tapping the card body or the delete icon, or long-pressing the card, acts at once:
 * it either calls the host's ReadListener or opens the delete dialog.
 */
package app.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.views.CustomTextView
import app.dialog.AppPreferences
import app.dialog.DialogUtils
import app.dialog.HighlightColors
import app.model.Verse
import app.database.DatabaseHelper
import app.listeners.ReadListener
import app.animation.BounceInterpolator

/**
 * screenPosition selects behaviour: 2 colours each card with its verse's own highlightColor, 3
 * also shows the note line, and any other value cycles the highlight palette. The same value goes
 * to DialogUtils.deleteContent.
 */
class WordSearchAdapter(
        val context: Activity,
        var verseList: List<Verse>,
        val dbHelper: DatabaseHelper,
        private val screenPosition: Int
) :
        RecyclerView.Adapter<WordSearchAdapter.ViewHolder>() {

    /**
     * Set only when the host activity implements ReadListener. Otherwise it stays null and read
     * taps do nothing.
     */
    private var mReadListener: ReadListener? = null
    /**
     * All rows share this index, and it advances on every bind, not per item. A row's palette
     * colour therefore depends on bind order and can change when the row is re-bound while
     * scrolling.
     */
    private var colorPosition : Int = 0

    init {
        if (context is ReadListener) {
            mReadListener = context
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val verse = verseList[position]
        // Chapter and verse numbers are stored zero-based and shown one-based. For example,
        // chapterNum 2 with verseNum 15 displays as "3:16".
        holder.bookName.text = "${dbHelper.getBookNameByNum(verse.bookNum)} ${verse.chapterNum.plus(1)}:${verse.verseNum.plus(1)}"
        holder.bookName.setTextSize(AppPreferences.getInstance(context).getFloat("dialog_font_size", 18F))
        // The note text is two units smaller than the chosen size, so the default of 18 gives 16.
        holder.txtNote.setTextSize(AppPreferences.getInstance(context).getFloat("dialog_font_size",18F) - 2)
        holder.content.setTextSize(AppPreferences.getInstance(context).getFloat("dialog_font_size", 18F))
        // The preference holds a file name under assets/fonts, with euphemia.ttf as the default. A
        // new Typeface is loaded from assets for each of the three views on every bind.
        holder.bookName.setTypeface(Typeface.createFromAsset(context.assets, "fonts/${AppPreferences.getInstance(context).getString("dialog_font_style", "euphemia.ttf")}"))
        holder.txtNote.setTypeface(Typeface.createFromAsset(context.assets, "fonts/${AppPreferences.getInstance(context).getString("dialog_font_style", "euphemia.ttf")}"))
        holder.content.setTypeface(Typeface.createFromAsset(context.assets, "fonts/${AppPreferences.getInstance(context).getString("dialog_font_style", "euphemia.ttf")}"))

        // Night mode overrides every other background choice, including the per-verse highlight
        // colour.
        if (AppPreferences.getInstance(context).getBoolean("nightModeOn")) {
            holder.linearSearch.setBackgroundColor(Color.BLACK)
        } else {
            if (screenPosition != 2){
                // Cycle through the highlight colors, one per bound item
                holder.linearSearch.setBackgroundColor(Color.parseColor(HighlightColors.getColorCode()[colorPosition]))
                // Wraps the index. With five colour codes it goes 0, 1, 2, 3, 4 and then back to
                // 0.
                if (HighlightColors.getColorCode().size - 1 == colorPosition) {
                    colorPosition = 0
                } else {
                    colorPosition++
                }
            }else{
                // Color.parseColor throws IllegalArgumentException if highlightColor is not a
                // colour string it can parse.
                holder.linearSearch.setBackgroundColor(Color.parseColor(verse.highlightColor))
            }
        }

        if (screenPosition == 3) {
            holder.txtNote.visibility = View.VISIBLE
            // The label is red and the note text white. verse.notes is inserted into the HTML
            // string as it is.
            val txtMessage = "<font color='red'>Note: </font><font color='#ffffff'>"+verse.notes+"</font>"
            holder.txtNote.text = Html.fromHtml(txtMessage)
        } else {
            holder.txtNote.visibility = View.GONE
        }

        // The content is parsed as HTML, so any tags in it render as styling. API 24 and later use
        // FROM_HTML_MODE_LEGACY, and older versions use the single-argument overload.
        holder.content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(verse.content.toString(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(verse.content.toString())
        }

        // Only the last row gets 150 px of bottom padding. The else branch resets it because
        // recycled views may still carry it.
        if (position == verseList.size - 1) {
            holder.linearSearchParent.setPadding(0, 0, 0, 150)
        } else {
            holder.linearSearchParent.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.word_search_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces the whole list and redraws every row without computing a diff. The ViewHolder reads
     * verseList at click time, so it sees the new list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(verseList: List<Verse>) {
        this.verseList = verseList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return verseList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
            View.OnLongClickListener {

        val bookName: CustomTextView = view.findViewById(R.id.bookName)
        val content: CustomTextView = view.findViewById(R.id.content)
        private val shareBtn: CustomTextView = view.findViewById(R.id.shareBtn)
        private val readBtn: CustomTextView = view.findViewById(R.id.readBtn)
        private val copyBtn: CustomTextView = view.findViewById(R.id.copyBtn)
        val txtNote: CustomTextView = view.findViewById(R.id.txtNote)
        val linearSearch: LinearLayoutCompat = view.findViewById(R.id.linearSearch)
        val linearSearchParent: LinearLayoutCompat = view.findViewById(R.id.linearSearchParent)
        private val imgDelete: AppCompatImageView = view.findViewById(R.id.imgDelete)

        /**
         * The delete icon is forced visible in every mode. The whole item view also listens for
         * long presses.
         */
        init {
            shareBtn.setOnClickListener(this)
            readBtn.setOnClickListener(this)
            copyBtn.setOnClickListener(this)
            imgDelete.visibility = View.VISIBLE
            imgDelete.setOnClickListener(this)
            linearSearch.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        override fun onClick(v: View) {
            // Ignores clicks while the holder has no adapter position, for example just after its
            // item is removed.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            when (v.id) {
                R.id.shareBtn -> {
                    // All three buttons play the same bounce. The listener set next does the real
                    // work: share acts when the animation starts, while read and copy act when it
                    // ends.
                    val animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    shareBtn.startAnimation(animation)
                    animation.setAnimationListener(ShareAnimationListener())
                }
                R.id.readBtn -> {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    readBtn.startAnimation(animation)
                    animation.setAnimationListener(ReadAnimationListener())
                }
                R.id.copyBtn -> {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    copyBtn.startAnimation(animation)
                    animation.setAnimationListener(CopyAnimationListener())
                }
                // Tapping the card body opens the verse at once, with no animation, passing the
                // same values as the read button.
                R.id.linearSearch -> {
                    mReadListener?.onReadClicked(
                            dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum),
                            verseList[adapterPosition].bookNum,
                            verseList[adapterPosition].chapterNum,
                            verseList[adapterPosition].verseNum
                    )
                }
                R.id.imgDelete -> {
                    // Builds a fresh Verse holding only the book, chapter and verse numbers. That
                    // is all deleteContent gets to identify the entry.
                    val verse = Verse().apply {
                        this.bookNum = verseList[adapterPosition].bookNum
                        this.chapterNum = verseList[adapterPosition].chapterNum
                        this.verseNum = verseList[adapterPosition].verseNum
                    }
                    DialogUtils.deleteContent(context, screenPosition, verse, dbHelper)
                }
            }
        }

        /**
         * A long press opens the same delete dialog as the delete icon. Returning false leaves the
         * event unconsumed.
         */
        override fun onLongClick(v: View?): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            val verse = Verse().apply {
                this.bookNum = verseList[adapterPosition].bookNum
                this.chapterNum = verseList[adapterPosition].chapterNum
                this.verseNum = verseList[adapterPosition].verseNum
            }
            DialogUtils.deleteContent(context, screenPosition, verse, dbHelper)
            return false
        }

        private inner class ShareAnimationListener : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                //Nothing to implement
            }

            override fun onAnimationEnd(animation: Animation) {
                //Nothing to implement
            }

            /**
             * The shared text is the one-based reference, a blank line, the raw content string
             * (not HTML-parsed) and then a fixed trailing line. adapterPosition is read when the
             * animation starts, not when the click happened.
             */
            override fun onAnimationStart(animation: Animation) {
                DialogUtils.shareVerse(
                        context,
                        "${dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum)}" +
                                " ${verseList[adapterPosition].chapterNum.plus(1)}" +
                                ":${verseList[adapterPosition].verseNum.plus(1)}" +
                                "\n\n${verseList[adapterPosition].content}" +
                                "\n\nhttps://play.google.com/store/apps/details?id=com.veltevo.telugubibleoffline"
                )
            }
        }

        private inner class ReadAnimationListener : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                //Nothing to implement
            }

            /**
             * Navigation waits until the bounce has finished, then passes zero-based chapter and
             * verse numbers to the listener.
             */
            override fun onAnimationEnd(animation: Animation) {
                mReadListener?.onReadClicked(
                        dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum),
                        verseList[adapterPosition].bookNum,
                        verseList[adapterPosition].chapterNum,
                        verseList[adapterPosition].verseNum
                )
            }

            override fun onAnimationStart(animation: Animation) {
                //Nothing to implement
            }
        }

        private inner class CopyAnimationListener : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                //Nothing to implement
            }

            override fun onAnimationEnd(animation: Animation) {
                val clipBoard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A plain-text clip holding the reference and raw content in the same layout as
                // the share text, without the trailing line.
                val clip: ClipData = ClipData.newPlainText(
                        "label",
                        "${dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum)}" +
                                " ${verseList[adapterPosition].chapterNum.plus(1)}" +
                                ":${verseList[adapterPosition].verseNum.plus(1)}\n\n" +
                                "${verseList[adapterPosition].content}"
                )

                clipBoard.setPrimaryClip(clip)

                // A short toast confirms the copy, using the content_copied string resource.
                Toast.makeText(
                        context,
                        context.resources.getString(R.string.content_copied),
                        Toast.LENGTH_SHORT
                ).show()
            }

            override fun onAnimationStart(animation: Animation) {
                //Nothing to implement
            }
        }
    }
}
