/*
 * Hosts a three-tab picker (Book, Chapter, Verse) in a ViewPager, and its fragments report each
 * choice back through setBookDetail, setChapterNo and setVerseNo. The current book and chapter are
 * mirrored into the AppPreferences singleton under "bookName", "chapterNum" and "bookNum". The
 * selection goes back to the caller as RESULT_OK extras, either from updateUI or on back press. A
 * switch removes or restores the Verse tab and saves that choice as "hideVerse" in the "bibleLite"
 * preferences. onCreate must run first, because it assigns tabAdapter, viewPager and sharedPref,
 * which the other methods use.
 */
package com.veltevo.telugubibleoffline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.veltevo.telugubibleoffline.views.CustomTextView
import app.adapters.ChapterListAdapter
import app.adapters.TabPagerAdapter
import app.dialog.AppPreferences
import app.dialog.DialogUtils
import com.veltevo.telugubibleoffline.tab.fragment.BookFragment
import app.fragments.ChapterFragment
import app.fragments.VerseNumberFragment

class BookListActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {
    private var mBookNo: Int = 0
    /**
     * Zero-based: onCreate stores the "chapterNum" extra minus one, so "5" becomes 4.
     */
    private var mChapterNo: Int = 0

    private var mVerseNo: Int = 0
    private var mBookName: String? = null
    var tabAdapter: TabPagerAdapter? = null
    private var viewPager: ViewPager? = null
    /**
     * Stays empty until the first setBookDetail, which fills it from the intent's "bookName" so
     * later picks can be compared with the book that was first opened.
     */
    private var mainBookName = ""
    private var sharedPref: SharedPreferences? = null

    /**
     * The up arrow finishes without calling setResult, unlike onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Example: the activity was opened on book "X" at chapter 4. Picking another book writes
     * chapterNum 0, and picking "X" again writes 4 back, because mChapterNo is not changed here.
     */
    fun setBookDetail(bookNum: Int, bookName: String) {
        if (mainBookName == "")
            mainBookName = intent?.getStringExtra("bookName").toString()

        // Keep the chosen chapter only while the originally opened book is selected
        AppPreferences.getInstance(this).putInt("chapterNum", (if (mainBookName == bookName) mChapterNo else 0))
        mBookNo = bookNum
        mBookName = bookName
        AppPreferences.getInstance(this).putInt("bookNum", mBookNo)
        AppPreferences.getInstance(this).putString("bookName", mBookName!!)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("bookNum", mBookNo)
        // The chapter is read from preferences rather than mChapterNo, so it shows the 0 that
        // setBookDetail writes when another book is picked.
        intent.putExtra("chapterNum", AppPreferences.getInstance(this).getInt("chapterNum", 0))
        intent.putExtra("verseNum", mVerseNo)
        intent.putExtra("bookName", mBookName)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        if (checked) {
            // The verse tab goes away, so a selected verse tab falls back to the chapter tab
            val currentItemIndex: Int
            // Example: on tab 2 (Verse) the pager ends up on tab 1; on tab 0 it stays on 0.
            if (viewPager != null && viewPager?.getCurrentItem()!! == 2) {
                currentItemIndex = 1
            } else {
                currentItemIndex = viewPager?.getCurrentItem()!!
            }
            tabAdapter?.removeFragment(2)
            tabAdapter?.notifyDataSetChanged()
            // The adapter is set again so the pager rebuilds its pages from the shortened list
            // before the saved index is restored.
            viewPager?.setAdapter(tabAdapter)
            viewPager?.setCurrentItem(currentItemIndex)
            sharedPref?.edit()?.putBoolean("hideVerse", true)?.apply()
            // With only Book and Chapter left, the shared chapter-selected flag on
            // ChapterListAdapter is cleared.
            if (tabAdapter?.getCount() == 2) {
                if (ChapterListAdapter.isChapterSelected) ChapterListAdapter.isChapterSelected = false
            }
        } else {
            sharedPref?.edit()?.putBoolean("hideVerse", false)?.apply()
            // Unchecking puts the Verse fragment back at index 2 and only notifies the adapter;
            // the current page is not changed.
            tabAdapter?.addFragment(VerseNumberFragment(),
                    "Verse", 2)
            tabAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_books)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setElevation(8f)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)
        sharedPref = getSharedPreferences("bibleLite", Context.MODE_PRIVATE)
        val switchCompat: SwitchCompat = findViewById<SwitchCompat>(R.id.switchCompat)
        switchCompat.setOnCheckedChangeListener(this)
        tabAdapter = TabPagerAdapter(this, supportFragmentManager, 1)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        mBookName = intent?.getStringExtra("bookName")
        // The caller must pass "chapterNum" as a numeric string; a missing extra fails on the !!
        // and a non-number fails in toInt.
        mChapterNo = intent?.getStringExtra("chapterNum")!!.toInt() - 1

        val txtBookName: CustomTextView? = findViewById<CustomTextView>(R.id.txtBookName)
        txtBookName?.text = getIntent().getStringExtra("bookName")

        // Preferences are seeded with the opening selection; bookNum is still 0 at this point.
        AppPreferences.getInstance(this).putString("bookName", mBookName!!)
        AppPreferences.getInstance(this).putInt("chapterNum", mChapterNo)
        AppPreferences.getInstance(this).putInt("bookNum", mBookNo)
        tabAdapter?.addFragment(BookFragment(),
                "Book", 0)
        tabAdapter?.addFragment(ChapterFragment(),
                "Chapter", 1)
        tabAdapter?.addFragment(VerseNumberFragment(),
                "Verse", 2)
        viewPager?.setAdapter(tabAdapter)
        // A limit of 3 keeps all three tab fragments alive while swiping.
        viewPager?.setOffscreenPageLimit(3)
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tabLayout)
        DialogUtils.setTabLayoutColor(this, tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        // The "fromOption" extra picks the starting tab, defaulting to 0 (Book).
        viewPager?.setCurrentItem(intent?.getIntExtra("fromOption", 0)!!)
        // This runs after the tabs are added: a saved "hideVerse" of true changes the switch
        // state, which calls onCheckedChanged and removes the Verse tab.
        switchCompat.setChecked(sharedPref!!.getBoolean("hideVerse", false))
        viewPager?.addOnPageChangeListener(NoOpPageChangeListener())

    }

    /**
     * Acts only when the Book tab is the current page; otherwise nothing is refreshed.
     */
    fun refreshAdapter(pos: Int) {
        val fragment = if (tabAdapter != null) tabAdapter!!.getFragment(viewPager!!.currentItem) else null
        if (fragment is BookFragment) {
            fragment.refreshBookAdapter(pos)
        }
    }

    fun setChapterNo(chapterNo: Int) {
        this.mChapterNo = chapterNo
        AppPreferences.getInstance(this).putInt("chapterNum", this.mChapterNo)
    }

    /**
     * The verse is kept in memory only and is never written to preferences.
     */
    fun setVerseNo(verseNo: Int) {
        this.mVerseNo = verseNo
    }

    /**
     * Returns mChapterNo directly, whereas onBackPressed returns the value stored in preferences.
     */
    fun updateUI() {
        val intent = Intent()
        intent.putExtra("bookNum", mBookNo)
        intent.putExtra("chapterNum", mChapterNo)
        intent.putExtra("verseNum", mVerseNo)
        intent.putExtra("bookName", mBookName)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

}
