/*
 * Drives the library screen and the search screen under Robolectric, seeding and checking data
 * through a DatabaseHelper opened on the application context. Static helpers build zero-based
 * Verse keys, find the added fragment of a tab, and lay a RecyclerView out so its rows bind. They
 * also idle the main looper after each click, so posted work finishes before the assertions.
 * Search results are checked against keys recomputed from the verses.txt asset, so counts and
 * order come from the data rather than from fixed numbers.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.database.DatabaseHelper;
import app.fragments.BookmarkFragment;
import app.fragments.HighlightFragment;
import app.fragments.VerseSearchFragment;
import app.model.Verse;
import app.search.ui.SearchFragment;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Library (list, read, delete) and Search (count, rows, tabs, book choice, error paths). */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndSearchTest {

    /**
     * Each call makes a fresh helper. The table is created right after opening, so a test may
     * insert rows before any activity has run.
     */
    static DatabaseHelper db() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.createTable();
        return db;
    }

    /**
     * Book, chapter and verse are zero-based here: verse(42, 2, 15) appears on screen as chapter
     * 3, verse 16.
     */
    static Verse verse(int book, int chapter, int verse) {
        Verse v = new Verse();
        v.setBookNum(book);
        v.setChapterNum(chapter);
        v.setVerseNum(verse);
        return v;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the given type that is currently added; fragments that are not
     * added are skipped. No match raises an AssertionError naming the type.
     */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, and the tall 6000-pixel layout lets the holder
        // for the position bind. findViewHolderForAdapterPosition returns null for an unbound
        // position, so a missing row fails with a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the positive button of the newest dialog, then idles so the delete and the list
     * refresh it triggers have run before the caller checks.
     */
    static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** "b:c:v" keys (zero-based) of the asset verses whose text holds the word, any case, in books lo..hi. */
    static List<String> expected(String word, int lo, int hi) throws Exception {
        List<String> keys = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("verses.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 4 keeps any tab inside the verse text in field 3. Fields 0 to 2 are
            // one-based book, chapter and verse numbers, made zero-based below, so a line starting
            // 43, 3, 16 gives the key 42:2:15.
            String[] f = line.split("\t", 4);
            int book = Integer.parseInt(f[0]) - 1;
            // Both sides are lower-cased, so the match ignores case. Keys come out in the order of
            // lines in the asset.
            if (book >= lo && book <= hi && f[3].toLowerCase().contains(word.toLowerCase()))
                keys.add(book + ":" + (Integer.parseInt(f[1]) - 1) + ":" + (Integer.parseInt(f[2]) - 1));
        }
        return keys;
    }

    /**
     * Builds the same b:c:v form from the Verse getters, so lists taken from the screen compare
     * directly with expected().
     */
    static List<String> keys(List<Verse> verses) {
        List<String> keys = new ArrayList<>();
        for (Verse v : verses) keys.add(v.getBookNum() + ":" + v.getChapterNum() + ":" + v.getVerseNum());
        return keys;
    }

    @Test
    public void bookmarksListReadOpensVerseAndDeleteByIconAndLongPressEmptiesTheTab() {
        DatabaseHelper db = db();
        // Two bookmarks are inserted, and the assertions below expect the first one inserted at
        // position 0.
        db.insertBookmark(verse(42, 2, 15));
        db.insertBookmark(verse(0, 0, 0));
        ActivityController<MyLibraryActivity> library = Robolectric.buildActivity(MyLibraryActivity.class).setup();
        MyLibraryActivity activity = library.get();
        idle();
        BookmarkFragment tab = page(activity, BookmarkFragment.class);
        assertEquals(2, tab.recyclerView.getAdapter().getItemCount());
        View first = row(tab.recyclerView, 0);
        // The title shows one-based chapter and verse: stored 2 and 15 display as 3:16.
        assertEquals(db.getBookNameByNum(42) + " 3:16", ((TextView) first.findViewById(R.id.bookName)).getText().toString());
        assertEquals(db.getVerse(42, 2, 15), ((TextView) first.findViewById(R.id.content)).getText().toString());
        // After notifyDataSetChanged the old row view is stale until the next layout. A click or
        // long press on it is expected to start nothing and open no dialog.
        tab.recyclerView.getAdapter().notifyDataSetChanged();
        first.findViewById(R.id.linearSearch).performClick();
        first.performLongClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Laying out again binds a fresh holder for position 0, and that holder does respond.
        first = row(tab.recyclerView, 0);

        first.findViewById(R.id.linearSearch).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        // The read intent carries the zero-based numbers as stored, not the displayed 3:16.
        assertEquals(42, read.getIntExtra("bookNum", -1));
        assertEquals(2, read.getIntExtra("chapterNum", -1));
        assertEquals(15, read.getIntExtra("verseNum", -1));
        assertEquals(db.getBookNameByNum(42), read.getStringExtra("bookName"));

        // Deleting by icon goes through the confirmation dialog; afterwards only the bookmark at
        // 0:0:0 remains.
        first.findViewById(R.id.imgDelete).performClick();
        confirmDelete();
        tab = page(activity, BookmarkFragment.class);
        assertEquals(1, tab.recyclerView.getAdapter().getItemCount());
        assertEquals("0:0:0", keys(db.getBookmark()).get(0));

        // A long press opens the same confirmation. Deleting the last bookmark switches the tab to
        // its empty view.
        row(tab.recyclerView, 0).performLongClick();
        confirmDelete();
        tab = page(activity, BookmarkFragment.class);
        assertTrue(db.getBookmark().isEmpty());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.txtNoResult).getVisibility());
        assertEquals(View.GONE, tab.recyclerView.getVisibility());
        // The empty view's button opens the reader.
        tab.getView().findViewById(R.id.actionBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        db.insertBookmark(verse(0, 0, 0));
        // After the insert, refreshAdapter must bring the list back in place of the empty view.
        tab.refreshAdapter();
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.txtNoResult).getVisibility());
        // A full stop and restart cycle must show the one bookmark again, neither losing nor
        // duplicating it.
        library.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, page(activity, BookmarkFragment.class).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void highlightAndNoteTabsShowTheirFullRowsAndDeleteRemovesOnlyThatKind() {
        DatabaseHelper db = db();
        // One verse gets both a highlight and a note, so the deletion below shows the two kinds
        // are removed separately.
        db.insertHighlight(verse(18, 0, 0), "#1976D2");
        db.insertNote(verse(18, 0, 0), "walk upright");
        MyLibraryActivity activity = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 1 of the pager holds highlights, and page 2 holds notes, shown by
        // VerseSearchFragment.
        pager.setCurrentItem(1);
        idle();
        View highlighted = row(page(activity, HighlightFragment.class).recyclerView, 0);
        // The stored hex string is expected back as an opaque ColorDrawable: alpha FF in front of
        // 1976D2.
        assertEquals(0xFF1976D2, ((ColorDrawable) highlighted.findViewById(R.id.linearSearch).getBackground()).getColor());

        pager.setCurrentItem(2);
        idle();
        View noted = row(page(activity, VerseSearchFragment.class).recyclerView, 0);
        assertTrue(((TextView) noted.findViewById(R.id.txtNote)).getText().toString().contains("walk upright"));
        noted.findViewById(R.id.imgDelete).performClick();
        confirmDelete();
        // Deleting the note leaves the highlight on the same verse in place and empties the notes
        // list.
        assertTrue(db.getNote().isEmpty());
        assertEquals(1, db.getHighlight().size());
        assertEquals(0, page(activity, VerseSearchFragment.class).recyclerView.getAdapter().getItemCount());
    }

    /**
     * Finds the search fragment in its frame, types the keyword and presses the search button. It
     * then idles, so the results and the count text are posted before returning.
     */
    static SearchFragment search(SearchActivity activity, String keyword) {
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.searchFrame);
        fragment.getMSearchText().setText(keyword);
        activity.findViewById(R.id.searchBtn).performClick();
        idle();
        return fragment;
    }

    static String count(SearchActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtSearchCount)).getText().toString();
    }

    @Test
    public void searchCountAndRowsMatchTheDataAndTabsAndBookNarrowThem() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        SearchFragment fragment = search(activity, "light");
        // Books 0 to 65 cover the whole asset; the tabs narrow this to 0 to 38 and 39 to 65.
        List<String> all = expected("light", 0, 65);
        assertEquals(all.size() + " verses found", count(activity));
        assertEquals(all, keys(fragment.getMWordSearchFragment().getVerseList()));
        RecyclerView list = activity.findViewById(R.id.wordSearchList);
        assertEquals(all.size(), list.getAdapter().getItemCount());
        // Row text is checked case-insensitively, the same way expected() compares.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.content)).getText().toString().toLowerCase().contains("light"));

        activity.findViewById(R.id.tabOldBible).performClick();
        idle();
        List<String> old = expected("light", 0, 38);
        assertEquals(old, keys(fragment.getMWordSearchFragment().getVerseList()));
        assertEquals(old.size() + " verses found", count(activity));

        // The spinner position is found from book 18's name in the fragment's book list. Results
        // must then come only from that book and be a strict subset of the old-testament ones.
        fragment.getSpinnerView().setSelection(fragment.getBookList().indexOf(db().getBookNameByNum(18)));
        idle();
        List<String> psalms = expected("light", 18, 18);
        assertEquals(psalms, keys(fragment.getMWordSearchFragment().getVerseList()));
        assertEquals(psalms.size() + " verses found", count(activity));

        activity.findViewById(R.id.tabNewBible).performClick();
        idle();
        List<String> nt = expected("light", 39, 65);
        assertEquals(nt, keys(fragment.getMWordSearchFragment().getVerseList()));
        // Every range must be non-empty so the equality checks cannot pass on empty lists. The two
        // tabs together must account for every hit.
        assertTrue(!old.isEmpty() && !psalms.isEmpty() && !nt.isEmpty() && psalms.size() < old.size());
        assertEquals(all.size(), old.size() + nt.size());

        // Tapping the first new-testament row sends its zero-based numbers, which must equal the
        // first expected key.
        row(activity.<RecyclerView>findViewById(R.id.wordSearchList), 0).findViewById(R.id.linearSearch).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(nt.get(0), read.getIntExtra("bookNum", -1) + ":" + read.getIntExtra("chapterNum", -1) + ":" + read.getIntExtra("verseNum", -1));

        // After recreate, the new activity must restore the tab's results, the count and the
        // visible clear button.
        controller.recreate();
        idle();
        assertEquals(nt.size(), controller.get().<RecyclerView>findViewById(R.id.wordSearchList).getAdapter().getItemCount());
        assertEquals(nt.size() + " verses found", count(controller.get()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.clearBtn).getVisibility());
        // Clearing empties the list and resets the count text to zero.
        controller.get().findViewById(R.id.clearBtn).performClick();
        assertEquals(0, controller.get().<RecyclerView>findViewById(R.id.wordSearchList).getAdapter().getItemCount());
        assertEquals("0 verses found", count(controller.get()));
    }

    @Test
    public void emptyKeywordToastsNoHitCountsZeroAndQuotesAndWildcardsMatchLiterally() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A blank keyword only shows a toast and is not saved to the search history.
        SearchFragment fragment = search(activity, "   ");
        assertEquals(activity.getString(R.string.msg_enter_keyword_to_search), ShadowToast.getTextOfLatestToast());
        assertTrue(db().getSearchKeyword().isEmpty());

        search(activity, "zzqx");
        assertEquals("0 verses found", count(activity));
        assertEquals(0, fragment.getMWordSearchFragment().getVerseList().size());

        // The IME search action is a second way to run a search and must give the same results as
        // the button.
        fragment.getMSearchText().setText("'s");
        fragment.getMSearchText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<String> quoted = expected("'s", 0, 65);
        // More than one hit shows the apostrophe is matched as text rather than breaking the
        // query.
        assertTrue(quoted.size() > 1);
        assertEquals(quoted, keys(fragment.getMWordSearchFragment().getVerseList()));
        assertEquals(quoted.size() + " verses found", count(activity));

        // A lone double quote and a percent sign must both find nothing. A percent sign acting as
        // a wildcard would return every verse.
        search(activity, "\"");
        assertEquals("0 verses found", count(activity));
        search(activity, "%");
        assertEquals("0 verses found", count(activity));
        // History lists the latest keyword first, and the percent sign is stored as typed.
        assertEquals("%", db().getSearchKeyword().get(0).getKeyword());
    }
}
