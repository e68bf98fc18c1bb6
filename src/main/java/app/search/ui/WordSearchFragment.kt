package app.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.WordSearchAdapter
import app.database.DatabaseHelper
import app.listeners.SearchCountListener
import app.model.Verse
import com.veltevo.telugubibleoffline.R

/**
 * Lists the verses holding the "keyword" argument, within the "tab" scope (0 all, 1 New, 2 Old
 * Testament) and the "bookNum" book (-1 for every book), and reports how many there are.
 */
class WordSearchFragment : Fragment() {
    var verseList = ArrayList<Verse>()
    private var dbHelper: DatabaseHelper? = null
    private var searchCountListener: SearchCountListener? = null
    private var listAdapter: WordSearchAdapter? = null

    fun setSearchCountListener(listener: SearchCountListener) {
        searchCountListener = listener
    }

    fun setDBHelper(dbHelper: DatabaseHelper) {
        this.dbHelper = dbHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Rebuilt by Android after a configuration change, it opens its own helper.
        dbHelper = dbHelper ?: DatabaseHelper(requireActivity())
        verseList = dbHelper!!.searchVerses(args.getString("keyword", ""), args.getInt("tab", 0), args.getInt("bookNum", -1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_word_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.wordSearchList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Screen 0: search hits are not a saved list, so a delete on them removes nothing.
        listAdapter = WordSearchAdapter(requireActivity(), verseList, dbHelper!!, 0)
        recyclerView.adapter = listAdapter
        // Reported once the host screen has its views, also when Android rebuilt this page.
        searchCountListener?.searchCount(verseList.size)
    }

    /** Empties the shown hits, as when the search text is cleared. */
    fun refreshAdapter() {
        verseList.clear()
        listAdapter?.updateList(verseList)
    }
}
