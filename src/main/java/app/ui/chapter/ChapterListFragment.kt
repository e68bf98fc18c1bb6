/*
 * Shows one Bible chapter's verses as a spaced, scrollable list. onCreate opens the database,
 * takes the host activity as the verse-click listener and loads the verses named by the arguments.
 * onViewCreated applies the stored background color, saves the book's chapter count to shared
 * preferences, builds the adapter and scrolls to the requested verse. refreshAdapter later
 * re-applies the color and highlight, the companion's verseNo keeps the last verse across
 * instances, and onDestroy closes the database.
 */
package app.ui.chapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.database.DatabaseHelper
import app.dialog.AppPreferences
import app.listeners.BibleVerseClickListener
import app.model.Verse
import app.adapters.VerseAdapter
import com.veltevo.telugubibleoffline.R

class ChapterListFragment : Fragment() {
    private var dbHelper: DatabaseHelper? = null
    private var recyclerView: RecyclerView? = null
    private var bibleChapterListAdapter: VerseAdapter? = null
    private var verseList: List<Verse?>? = null
    /**
     * Set only when the host activity implements BibleVerseClickListener; otherwise it stays null
     * and adapter construction fails on !!.
     */
    private var iBibleVerseClicked: BibleVerseClickListener? = null
    private val currentPosition = 0
    private var sharedPref: SharedPreferences? = null
    private val tts: TextToSpeech? = null
    /**
     * Book, chapter and count default to 0, and stay 0 when there are no arguments.
     */
    private var chapterCount: Int? = 0
    private var bookNo: Int? = 0
    private var chapterNo: Int? = 0

    @SuppressLint("CommitPrefEdits", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
        // default "#ffffff" is white.
        recyclerView?.setBackgroundColor(
            Color.parseColor(
                AppPreferences.getInstance(activity!!)
                    .getString("fontBGColor", "#ffffff")
            )
        )

        // Verses were already loaded in onCreate for this branch, so only numbers and the chapter
        // count are read here; getInt returns 0 for a missing key.
        if (arguments != null) {
            bookNo = arguments!!.getInt("bookNum")
            chapterCount = dbHelper?.getChapterCount(bookNo!!)
            chapterNo = arguments!!.getInt("chapterNum")
            verseNo = arguments!!.getInt("verseNum")
        } else {
            bookNo = 0
            chapterNo = 0
            verseNo = 0
            chapterCount = dbHelper?.getChapterCount(bookNo!!)
            verseList = dbHelper?.getChapter(bookNo, chapterNo)
        }
        sharedPref = requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE)
        // apply() writes the count to the "bibleLite" file asynchronously without waiting for
        // disk.
        sharedPref?.edit()?.putInt("ChapterCount", chapterCount!!)
            ?.apply()
        bibleChapterListAdapter =
            VerseAdapter(activity!!, verseList!!, iBibleVerseClicked!!, dbHelper!!)
        recyclerView?.adapter = bibleChapterListAdapter
        // 25 pixels above and below each row gives 50 pixels between adjacent verses.
        recyclerView?.addItemDecoration(SpaceItemDecoration(25))
        // The verse number is used directly as an adapter position, so verseNum 3 scrolls to the
        // fourth row.
        recyclerView?.scrollToPosition(arguments?.getInt("verseNum", 0) ?: 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_bible, container, false)
    }

    // Adds the same spacing above and below every verse row
    inner class SpaceItemDecoration(val verticalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = verticalSpaceHeight
            outRect.top = verticalSpaceHeight
        }
    }

    /**
     * This runs before onViewCreated, which relies on the opened dbHelper and the loaded verseList
     * here (without arguments, onViewCreated loads book 0, chapter 0 itself).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DatabaseHelper(activity!!)
        dbHelper?.openDatabase()
        if (activity is BibleVerseClickListener) {
            iBibleVerseClicked = activity as BibleVerseClickListener
        }
        if (arguments != null) {
            verseList = dbHelper?.getChapter(arguments?.getInt("bookNum"), arguments?.getInt(
                "chapterNum"
            ))
            verseNo = arguments?.getInt("verseNum")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter(verse: Int, shouldUnderLine: Boolean) {
        // A stored "#d8d8d8" is replaced with "#ffffff" in preferences before the color is applied
        // below.
        if (AppPreferences.getInstance(activity!!)
                .getString("fontBGColor", "#ffffff")
                .equals("#d8d8d8", ignoreCase = true)
        ) {
            AppPreferences.getInstance(activity!!).putString("fontBGColor", "#ffffff")
        }
        recyclerView?.setBackgroundColor(
            Color.parseColor(
                AppPreferences.getInstance(activity!!)
                    .getString("fontBGColor", "#ffffff")
            )
        )
        // notifyDataSetChanged below rebinds every row so both the new selection and the
        // background show.
        if (shouldUnderLine) {
            bibleChapterListAdapter?.selectedItem(verse)
        } else {
            bibleChapterListAdapter?.selectedItem(-1)
        }
        bibleChapterListAdapter?.notifyDataSetChanged()
        recyclerView?.scrollToPosition(verse)
        // Because verseNo lives in the companion, this update is visible to every instance of the
        // fragment.
        verseNo = verse
    }

    // Closes the database opened in onCreate.
    override fun onDestroy() {
        dbHelper?.close()
        super.onDestroy()
    }

    companion object {
        /**
         * One value shared by all fragment instances; null until onCreate, onViewCreated or
         * refreshAdapter sets it.
         */
        var verseNo: Int? = null
    }
}
