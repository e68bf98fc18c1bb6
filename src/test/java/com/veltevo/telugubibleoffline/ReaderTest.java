/*
 * Robolectric tests drive the reader activity from its launch extras, its chapter pager, the
 * book/chapter/verse picker and the verse action dialogs, then check both the views and what the
 * database stores. The helpers share one pattern: act, drain the main looper, then give a
 * RecyclerView a measure and a layout so its view holders exist before a row is read or clicked.
 * The page helper finds the on-screen chapter by matching a child fragment's chapterNum argument
 * to the pager's current item. The historyChapter helper reads the single row of the history
 * table, so each test can check which zero-based chapter the reader last recorded.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.database.DatabaseHelper;
import app.dialog.HighlightColors;
import app.model.Verse;
import app.ui.chapter.ChapterListFragment;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reading and swiping, the book/chapter/verse picker and the verse actions. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Book, chapter and verse are zero-based, so open(0, 1, 0) shows chapter "2" of the first
     * book.
     */
    static MainActivity open(int book, int chapter, int verse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("bookNum", book).putExtra("chapterNum", chapter).putExtra("verseNum", verse);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Setup posts work to the main looper, such as building the pager's pages; without idling,
        // the first assertions would see empty views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds a new helper on every call and opens the database and its table before returning it,
     * so a caller can query at once.
     */
    static DatabaseHelper db() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.createTable();
        return db;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The current item of this pager is the zero-based chapter index, one less than the number in
     * txtChapterNo.
     */
    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewPager);
    }

    /** The verse list of the page on screen, laid out. */
    static RecyclerView page(MainActivity activity) {
        // Runs pending work first so that pages created by a swipe or by a picker result are
        // attached before the search.
        ShadowLooper.idleMainLooper();
        // The reader's container fragment owns the pager's pages as child fragments.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.readerContainer);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive too, so a page is picked by its chapterNum
            // argument and not by list order.
            if (f instanceof ChapterListFragment
                    && f.getArguments().getInt("chapterNum") == pager(activity).getCurrentItem()) {
                RecyclerView list = (RecyclerView) f.getView();
                // A RecyclerView binds no rows until it is laid out, and the 20000 px height makes
                // room for every verse row of a chapter.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 20000);
                return list;
            }
        }
        // Fails with the chapter index when no live page matches it.
        throw new AssertionError("no page for chapter " + pager(activity).getCurrentItem());
    }

    static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound holder, for example a row
        // outside the laid-out height or one unbound by notifyDataSetChanged.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtVerseContent)).getText().toString();
    }

    /**
     * The count check requires exactly one history row, and chapter_num holds the zero-based index
     * of the last chapter shown.
     */
    static int historyChapter() {
        try (android.database.Cursor c = db().getReadableDatabase()
                .rawQuery("SELECT chapter_num FROM history", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Picks item `which` of the latest list dialog. */
    static void choose(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The adapter's own view for the position is passed as the clicked view, which is how a
        // real tap on that list item would report it.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        // Idling lets whatever the chosen item opens or saves finish before the caller looks at
        // the next dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readerShowsTheChapterFromTheExtrasAndASwipeShowsTheNext() {
        // Opening chapter index 1 of book 0 shows "2" in the header and its verses on the page;
        // verse rows are numbered "1. ", "2. " and so on.
        MainActivity activity = open(0, 1, 0);
        List<Verse> chapter2 = db().getChapter(0, 1);
        assertEquals(db().getBookNameByNum(0), text(activity, R.id.txtBookName));
        assertEquals("2", text(activity, R.id.txtChapterNo));
        // Book 0 has three chapters in the test data, so the pager holds three pages.
        assertEquals(3, pager(activity).getAdapter().getCount());
        RecyclerView list = page(activity);
        assertEquals(chapter2.size(), list.getAdapter().getItemCount());
        assertEquals("1. " + chapter2.get(0).getContent(), rowText(list, 0));
        // Verse text is drawn with anti-aliasing on.
        assertTrue((((TextView) row(list, 0).findViewById(R.id.txtVerseContent)).getPaintFlags() & Paint.ANTI_ALIAS_FLAG) != 0);
        // A tap while the list is being updated (no adapter position yet) is ignored.
        View tapped = row(list, 0);
        // notifyDataSetChanged leaves the held row with no adapter position, so the click that
        // follows must be ignored: no dialog opens and history still says chapter 1.
        list.getAdapter().notifyDataSetChanged();
        tapped.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, historyChapter());

        // A smooth scroll needs simulated time to settle, so the looper runs for one second before
        // the header and history are read.
        pager(activity).setCurrentItem(2, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3", text(activity, R.id.txtChapterNo));
        assertEquals("1. " + db().getChapter(0, 2).get(0).getContent(), rowText(page(activity), 0));
        assertEquals(2, historyChapter());

        // The drawer's entries open their screens.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // ids and screens are parallel arrays: drawer entry i must start screens[i].
        int[] ids = {R.id.nav_home, R.id.nav_library, R.id.nav_search, R.id.nav_verse_of_day, R.id.nav_about};
        Class<?>[] screens = {NewMenuActivity.class, MyLibraryActivity.class, SearchActivity.class,
                VerseOfTheDayActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity takes each intent off the shadow's queue, so every pass sees
            // only the activity its own entry started.
            nav.getMenu().performIdentifierAction(ids[i], 0);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings starts no activity; it adds a fragment tagged "SETTINGS" to this activity
        // instead.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SETTINGS") != null);
    }

    @Test
    public void pickingBookChapterAndVerseReopensTheReaderThere() {
        MainActivity reader = open(0, 0, 0);
        // Tapping the book name starts the picker, and its intent is rebuilt here into a real
        // picker activity, because Robolectric only records started intents.
        reader.findViewById(R.id.txtBookName).performClick();
        Intent pick = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), pick.getComponent().getClassName());
        BookListActivity picker = Robolectric.buildActivity(BookListActivity.class, pick).setup().get();
        ViewPager tabs = picker.findViewById(R.id.view_pager);

        RecyclerView books = picker.findViewById(R.id.bookRecyclerView);
        books.measure(0, 0);
        // A 40000 px layout binds all 66 book rows, so row 42 can be clicked.
        books.layout(0, 0, 1080, 40000);
        assertEquals(66, books.getAdapter().getItemCount());
        View tapped = row(books, 0);
        // As in the reader, a click on a row left without an adapter position is ignored and the
        // picker stays on the book tab (0).
        books.getAdapter().notifyDataSetChanged();
        tapped.performClick();
        assertEquals(0, tabs.getCurrentItem());
        // notifyDataSetChanged unbinds the rows, so the list is laid out again before the real
        // click on book 42.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 40000);
        row(books, 42).performClick();
        // Choosing a book moves the tabs to the chapter tab (1) with an animation, hence the
        // one-second idle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, tabs.getCurrentItem());

        RecyclerView chapters = picker.getTabAdapter().getFragment(1).getView().findViewById(R.id.recyclerView);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 4000);
        // Book 42 has three chapters in the test data.
        assertEquals(3, chapters.getAdapter().getItemCount());
        tapped = row(chapters, 2);
        chapters.getAdapter().notifyDataSetChanged();
        tapped.performClick();
        assertEquals(1, tabs.getCurrentItem());
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 4000);
        // Chapter index 1 is chosen, moving on to the verse tab (2).
        row(chapters, 1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, tabs.getCurrentItem());
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 4000);
        // Row 0 is not the chosen chapter, so its background must not be the colorGreen drawn for
        // a choice.
        assertTrue(((GradientDrawable) row(chapters, 0).getBackground()).getColor().getDefaultColor() != picker.getColor(R.color.colorGreen));

        RecyclerView verses = picker.getTabAdapter().getFragment(2).getView().findViewById(R.id.recyclerView);
        verses.measure(0, 0);
        verses.layout(0, 0, 1080, 8000);
        // The verse tab lists as many rows as the database holds verses for book 42, chapter index
        // 1.
        assertEquals(db().getVerseCount(42, 1), verses.getAdapter().getItemCount());
        tapped = row(verses, 0);
        verses.getAdapter().notifyDataSetChanged();
        tapped.performClick();
        // A stale verse click must not finish the picker, while the real click on verse index 4
        // must.
        assertTrue(!picker.isFinishing());
        verses.measure(0, 0);
        verses.layout(0, 0, 1080, 8000);
        row(verses, 4).performClick();
        assertTrue(picker.isFinishing());

        // Feeds the picker's result back to the reader as if the picker had returned to it.
        shadowOf(reader).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(db().getBookNameByNum(42), text(reader, R.id.txtBookName));
        assertEquals("2", text(reader, R.id.txtChapterNo));
        // The page shows the chosen chapter from its first verse, and history records chapter
        // index 1.
        assertEquals("1. " + db().getChapter(42, 1).get(0).getContent(), rowText(page(reader), 0));
        assertEquals(1, historyChapter());
    }

    @Test
    public void bookmarkHighlightAndNoteAreStoredAndMarked() {
        // Verse index 2 of book 42, chapter 0, receives all three marks.
        MainActivity activity = open(42, 0, 0);
        Verse verse = db().getChapter(42, 0).get(2);
        // Each tap on a verse opens a list dialog: item 0 bookmarks it, item 1 opens the colour
        // list (item 3 picks its fourth colour), and item 2 opens the note editor.
        row(page(activity), 2).performClick();
        choose(0);
        row(page(activity), 2).performClick();
        choose(1);
        choose(3);
        row(page(activity), 2).performClick();
        choose(2);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note dialog's EditText is the first child of the AlertDialog's custom frame.
        FrameLayout custom = note.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("my note");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DatabaseHelper db = db();
        assertTrue(db.isBookmarked(verse));
        // The stored highlight is the colour code string at index 3, the same index chosen from
        // the list.
        assertEquals(HighlightColors.getColorCode()[3], db.getHighlightColor(verse));
        assertEquals("my note", db.getNote().get(0).getNotes());

        // A fresh page lookup lays out rows again, so they show the stored marks.
        RecyclerView list = page(activity);
        View marked = row(list, 2);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.viewBookmark).getVisibility());
        assertEquals(View.VISIBLE, marked.findViewById(R.id.viewNotes).getVisibility());
        // The highlight is applied as the verse text colour, parsed from the same code string.
        assertEquals(Color.parseColor(HighlightColors.getColorCode()[3]),
                ((TextView) marked.findViewById(R.id.txtVerseContent)).getCurrentTextColor());
        // A verse with no bookmark or note hides its marker strip as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.linearNoteBookmark).getVisibility());

        row(page(activity), 2).performClick();
        choose(2);
        note = (AlertDialog) ShadowDialog.getLatestDialog();
        custom = note.findViewById(androidx.appcompat.R.id.custom);
        // Reopening the note editor fills it with the saved text, and saving it unchanged keeps
        // the first stored note the same.
        assertEquals("my note", ((EditText) custom.getChildAt(0)).getText().toString());
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("my note", db.getNote().get(0).getNotes());
    }

    @Test
    public void chaptersAreZeroBasedInsideAndOneBasedOnScreenUpToTheBookEnds() throws Exception {
        String psalm3 = null;
        // verses.txt holds tab-separated lines of one-based book, chapter and verse numbers
        // followed by the text.
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("verses.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // The split limit of 4 keeps any tabs inside the verse text in the last field.
            if (line.startsWith("19\t3\t1\t")) psalm3 = line.split("\t", 4)[3];
        }
        // Zero-based book 18, chapter 2 matches line "19 3 1" of the file and is shown as chapter
        // "3" at pager index 2.
        MainActivity reader = open(18, 2, 0);
        assertEquals("3", text(reader, R.id.txtChapterNo));
        assertEquals(2, pager(reader).getCurrentItem());
        assertEquals("1. " + psalm3, rowText(page(reader), 0));

        reader.findViewById(R.id.txtChapterNo).performClick();
        Intent pick = shadowOf(reader).getNextStartedActivity();
        // The picker receives the shown one-based chapter number as a string extra, and it opens
        // on the chapter tab (1) with that row's text in colorWhite.
        assertEquals("3", pick.getStringExtra("chapterNum"));
        BookListActivity picker = Robolectric.buildActivity(BookListActivity.class, pick).setup().get();
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView chapters = picker.getTabAdapter().getFragment(1).getView().findViewById(R.id.recyclerView);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 4000);
        assertEquals(picker.getColor(R.color.colorWhite),
                ((TextView) row(chapters, 2).findViewById(R.id.chapterNo)).getCurrentTextColor());
        // The hide-verse switch drops the verse tab and brings it back; hidden, a chapter returns at once.
        androidx.appcompat.widget.SwitchCompat hide = picker.findViewById(R.id.switchCompat);
        // While the switch is on, the picker keeps two tabs (books, chapters); switching it off
        // brings the verse tab back.
        hide.setChecked(true);
        assertEquals(2, picker.getTabAdapter().getCount());
        hide.setChecked(false);
        assertEquals(3, picker.getTabAdapter().getCount());
        hide.setChecked(true);
        // With verses hidden, a chapter tap finishes the picker at once and returns the zero-based
        // index, 2, as an int extra.
        row(chapters, 2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("chapterNum", -1));
        shadowOf(reader).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(db().getBookNameByNum(18), text(reader, R.id.txtBookName));
        assertEquals(2, pager(reader).getCurrentItem());

        // ViewPager clamps an index past the last page to the last page, so the header stays at
        // "3".
        pager(reader).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(reader, R.id.txtChapterNo));
        pager(reader).setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals("1", text(reader, R.id.txtChapterNo));
        // Moving to the first page records chapter index 0 in history.
        assertEquals(0, historyChapter());
    }

    @Test
    public void aBookOrChapterMissingFromTheDataDoesNotBreakTheReader() {
        // Book 1 has no text in the test data: the name is still shown, and the pager has zero
        // pages.
        MainActivity noText = open(1, 0, 0);
        assertEquals(db().getBookNameByNum(1), text(noText, R.id.txtBookName));
        assertEquals(0, pager(noText).getAdapter().getCount());

        // Chapter 9 lies past book 0's last chapter, so the reader lands on the last page, index
        // 2, shows its first verse and records it in history.
        MainActivity pastEnd = open(0, 9, 40);
        RecyclerView list = page(pastEnd);
        String shown = String.valueOf(pager(pastEnd).getCurrentItem() + 1);
        assertEquals(shown, text(pastEnd, R.id.txtChapterNo));
        assertEquals("1. " + db().getChapter(0, 2).get(0).getContent(), rowText(list, 0));
        assertEquals(2, historyChapter());

        // Without arguments the page shows book 0, chapter 0.
        ChapterListFragment bare = new ChapterListFragment();
        // commitNow creates the view at once, so the adapter can be read without idling.
        pastEnd.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        // A page with no arguments falls back to book 0, chapter 0, and lists that chapter's
        // verses.
        assertEquals(db().getChapter(0, 0).size(), ((RecyclerView) bare.getView()).getAdapter().getItemCount());
    }
}
