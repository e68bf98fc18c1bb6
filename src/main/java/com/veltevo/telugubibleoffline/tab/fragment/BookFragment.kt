/*
 * Lists every book in the picker's Book tab and, when asked, brings the Chapter tab up to date
 * with the stored book. The list is read from the database once, when the view is made.
 * refreshBookAdapter redraws it and reaches the sibling tab through BookListActivity's tab
 * adapter.
 */
package com.veltevo.telugubibleoffline.tab.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BookAdapter
import app.database.DatabaseHelper
import app.dialog.AppPreferences
import app.fragments.ChapterFragment
import com.veltevo.telugubibleoffline.BookListActivity
import com.veltevo.telugubibleoffline.R

/**
 * The Book tab of the picker: all books from the database in canonical order.
 */
class BookFragment : Fragment() {
    private var bookAdapter: BookAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dbHelper = DatabaseHelper(requireActivity())
        dbHelper.openDatabase()
        // The book list is loaded only here; later changes show only through refreshBookAdapter.
        bookAdapter = BookAdapter(requireActivity(), dbHelper.getBookList())
        val recyclerView = view.findViewById<RecyclerView>(R.id.bookRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = bookAdapter
    }

    /**
     * Redraws the book list and shows the saved book's chapters in the Chapter tab at pos.
     */
    fun refreshBookAdapter(pos: Int) {
        bookAdapter?.refreshAdapter()
        val tab = (requireActivity() as BookListActivity).tabAdapter?.getFragment(pos)
        // Nothing happens unless the fragment at pos is a ChapterFragment; its chapters are for
        // the book name in AppPreferences, or Genesis when none is stored.
        if (tab is ChapterFragment) {
            tab.refreshAdapter(AppPreferences.getInstance(requireActivity()).getString("bookName", "Genesis")!!)
        }
    }
}
