package app.ui.chapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.database.DatabaseHelper
import app.listeners.ReadListener
import app.model.VerseRecord
import com.veltevo.telugubibleoffline.R
import java.util.Calendar

/**
 * Shows the verse of the day (book, reference and text) from the table SplashActivity seeds. Read
 * hands the verse, with zero-based numbers, to the host's onReadClicked.
 */
class ChapterFragment : Fragment() {

    companion object {
        /**
         * The day of the year picks the entry, so the verse changes every day and the list comes
         * round again after its last entry. Null when the table is empty.
         */
        fun verseOfTheDay(verses: List<VerseRecord>, day: Calendar): VerseRecord? =
            if (verses.isEmpty()) null else verses[day.get(Calendar.DAY_OF_YEAR) % verses.size]

        /** dailyVerse.json numbers are one-based; a range such as "3--5" starts at its first verse. */
        fun verseIndex(record: VerseRecord): Int = record.verse!!.split("--")[0].trim().toInt() - 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_verse_of_day, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dbHelper = DatabaseHelper(requireActivity())
        dbHelper.openDatabase()
        dbHelper.createTable()
        val readBtn = view.findViewById<View>(R.id.btnVodRead)
        val record = verseOfTheDay(dbHelper.allVerseOfDayList, Calendar.getInstance())
        if (record == null) {
            readBtn.visibility = View.GONE
            return
        }
        val bookNum = record.book_Id!! - 1
        val chapterNum = record.chapter!! - 1
        val verseNum = verseIndex(record)
        val bookName = dbHelper.getBookNameByNum(bookNum)
        view.findViewById<AppCompatTextView>(R.id.txtVodBookName).text = bookName
        view.findViewById<AppCompatTextView>(R.id.txtVodReference).text =
            "$bookName ${record.chapter}:${record.verse!!.replace("--", "-")}"
        view.findViewById<AppCompatTextView>(R.id.txtVodContent).text = record.content
        readBtn.setOnClickListener {
            (requireActivity() as ReadListener).onReadClicked(bookName, bookNum, chapterNum, verseNum)
        }
    }
}
