package com.veltevo.telugubibleoffline

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dialog.DialogUtils
import app.fragments.BookmarkFragment
import app.fragments.HighlightFragment
import app.fragments.VerseSearchFragment
import app.listeners.ReadListener
import com.google.android.material.tabs.TabLayout

/**
 * My Library: saved bookmarks, highlights and notes in three tabs. A read on any row opens
 * MainActivity at that verse.
 */
class MyLibraryActivity : AppCompatActivity(), View.OnClickListener, ReadListener {
    // DeleteVerseConfirmListener calls notifyDataSetChanged on it after a delete; every page is then
    // built again and reloads its list from the database.
    var tabAdapter: LibraryPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_library)

        DialogUtils.setUpScreenToolbar(this, R.string.scr_label_my_library, this)

        tabAdapter = LibraryPagerAdapter(supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = tabAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        DialogUtils.setTabLayoutColor(this, tabLayout)
        tabLayout.setupWithViewPager(viewPager)
    }

    // Back in front after the reader: the pages show what was saved or removed meanwhile.
    override fun onRestart() {
        super.onRestart()
        tabAdapter?.notifyDataSetChanged()
    }

    override fun onReadClicked(bookName: String, bookNum: Int, chapterNum: Int, verseNum: Int) {
        startReader(bookName, bookNum, chapterNum, verseNum)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
        }
    }

    inner class LibraryPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> BookmarkFragment()
            1 -> HighlightFragment()
            else -> VerseSearchFragment()
        }

        override fun getCount(): Int = 3

        override fun getPageTitle(position: Int): CharSequence = resources.getString(
            when (position) {
                0 -> R.string.scr_label_bookmarks
                1 -> R.string.scr_label_highlights
                else -> R.string.scr_label_notes
            }
        )

        // POSITION_NONE makes notifyDataSetChanged replace the pages, so each reloads its list.
        override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
    }
}
