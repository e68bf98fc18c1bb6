/*
 * Hosts the search fragment in searchFrame and keeps the hit-count label that setSearchCount
 * fills; a hit that is read goes to the reader through startReader.
 */
package com.veltevo.telugubibleoffline

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.DialogUtils
import app.listeners.ReadListener
import app.search.ui.SearchFragment

/**
 * Hosts SearchFragment, shows its hit count and opens MainActivity at a hit that is read.
 */
class SearchActivity : AppCompatActivity(), View.OnClickListener, ReadListener {
    private var txtSearchCount: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        DialogUtils.setUpScreenToolbar(this, R.string.scr_label_search, this)
        txtSearchCount = findViewById(R.id.txtSearchCount)

        // After recreation the FragmentManager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.searchFrame, SearchFragment())
                .commit()
        }
    }

    /**
     * Formats count into scr_msg_search_count, so 12 fills the string's placeholder with 12;
     * before onCreate the label is null and nothing happens.
     */
    fun setSearchCount(count: Int) {
        txtSearchCount?.text = resources.getString(R.string.scr_msg_search_count, count)
    }

    override fun onReadClicked(bookName: String, bookNum: Int, chapterNum: Int, verseNum: Int) {
        startReader(bookName, bookNum, chapterNum, verseNum)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
        }
    }
}
