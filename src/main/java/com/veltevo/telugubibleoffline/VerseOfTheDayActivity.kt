/*
 * Shows the verse-of-the-day list by hosting ChapterFragment, and handles the verse the user picks
 * through ReadListener. When opened with "fromScreen" equal to 101, it hands the chosen book,
 * chapter and verse back to the caller as a result. Otherwise it passes them to startReader.
 */
package com.veltevo.telugubibleoffline

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dialog.DialogUtils
import app.listeners.ReadListener
import app.ui.chapter.ChapterFragment
import com.google.android.material.appbar.AppBarLayout

class VerseOfTheDayActivity : AppCompatActivity(), View.OnClickListener, ReadListener {
    var mImgBack: AppCompatImageView? = null

    /**
     * The fragment replaces the container's content and is not added to the back stack, so Back
     * closes the activity rather than removing the fragment.
     */
    private fun setFragment(mFragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.searchContainer, mFragment, null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_of_the_day)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)
        val param: AppBarLayout.LayoutParams = toolbar.getLayoutParams() as AppBarLayout.LayoutParams
        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
        // The first call sets SCROLL and this one adds ENTER_ALWAYS, so the toolbar scrolls away
        // and reappears on any downward scroll.
        param.setScrollFlags(param.getScrollFlags() or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        findViewById<AppCompatTextView>(R.id.txtBookName).text = resources.getString(R.string.msg_verse_of_the_day)
        mImgBack = findViewById(R.id.imgBack)
        mImgBack?.setOnClickListener(this)
        setFragment(ChapterFragment())
    }

    override fun onReadClicked(bookTitle: String, bookNum: Int, chapterNum: Int, verseNum: Int) {
        if (intent.hasExtra("fromScreen") && intent.getIntExtra("fromScreen", 0) == 101) {
            // This local Intent shadows the activity's intent property and carries only the result
            // extras.
            val intent = Intent()
            intent.putExtra("bookNum", bookNum)
            intent.putExtra("chapterNum", chapterNum)
            intent.putExtra("verseNum", verseNum)
            intent.putExtra("bookName", bookTitle)
            setResult(RESULT_OK, intent)
        } else {
            startReader(bookTitle, bookNum, chapterNum, verseNum)
        }
        // Both branches finish, so this screen closes whether it returned a result or opened the
        // reader.
        finish()
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The back icon takes the same path as the system Back button.
            R.id.imgBack -> onBackPressed()
        }
    }
}
