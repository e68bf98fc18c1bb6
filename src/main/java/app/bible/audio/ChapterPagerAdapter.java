/*
 * Supplies a ViewPager with one ChapterListFragment page per chapter of a single book, passing the
 * book, the chapter position and the selected verse as arguments. Each page it creates also saves
 * that book and chapter to the "bibleLite" preferences. Callers stage a new verse and underline
 * flag with the setters. When the pager next asks for item positions, each live page is refreshed
 * in place with those values instead of being recreated.
 */
package app.bible.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.chapter.ChapterListFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class ChapterPagerAdapter extends FragmentStatePagerAdapter {
    public final int behavior;
    public final int bookNo;
    public final int chapterCount;
    public final Context context;
    public final FragmentManager fm;
    public boolean shouldUnderLine;
    /**
     * verseNo is the verse given to new pages and refreshes. verseNum is the staged value, copied
     * into verseNo on the next getItemPosition call.
     */
    public int verseNo;
    public int verseNum;
    public SharedPreferences sharedPref;

    public ChapterPagerAdapter(Context context, FragmentManager fm, int behavior, int noOfChapter, int bookno, int verseno) {
        super(fm, behavior);
        this.context = context;
        this.fm = fm;
        this.behavior = behavior;
        this.chapterCount = noOfChapter;
        this.bookNo = bookno;
        this.verseNo = verseno;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.chapterCount;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getItemPosition(Object object) {
        this.verseNo = this.verseNum;
        ((ChapterListFragment) object).refreshAdapter(this.verseNo, this.shouldUnderLine);
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        ChapterListFragment fragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bookNum", this.bookNo);
        // The pager position is used directly as the chapter number, so the first page is chapter
        // 0.
        bundle.putInt("chapterNum", position);
        bundle.putInt("verseNum", this.verseNo);
        fragment.setArguments(bundle);
        this.sharedPref = this.context.getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = this.sharedPref;
        SharedPreferences.Editor bookEditor = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (bookEditor != null) {
            SharedPreferences.Editor bookNumEditor = bookEditor.putInt("bookNum", this.bookNo);
            if (bookNumEditor != null) {
                bookNumEditor.apply();
            }
        }
        SharedPreferences preferences = this.sharedPref;
        SharedPreferences.Editor chapterEditor = preferences != null ? preferences.edit() : null;
        if (chapterEditor != null) {
            SharedPreferences.Editor chapterNumEditor = chapterEditor.putInt("chapterNum", position);
            if (chapterNumEditor != null) {
                chapterNumEditor.apply();
            }
        }
        return fragment;
    }

    public final int getVerseNum() {
        return this.verseNum;
    }

    public final void setVerseNum(int verseNum) {
        this.verseNum = verseNum;
    }

    public final boolean getShouldUnderLine() {
        return this.shouldUnderLine;
    }

    public final void setShouldUnderLine(boolean shouldUnderLine) {
        this.shouldUnderLine = shouldUnderLine;
    }
}
