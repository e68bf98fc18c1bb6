/*
 * Lists the chapters of the book saved under the bookName preference, using a ChapterListAdapter
 * that is given only a chapter count. onCreate opens a DatabaseHelper. Each onResume maps the
 * saved book name to a book number, asks the helper for that book's chapter count and installs a
 * new adapter. refreshAdapter repeats the lookup for a book name passed by the caller, but updates
 * the existing adapter instead of replacing it. onDestroy closes the helper.
 */
package app.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChapterListAdapter;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;

import com.veltevo.telugubibleoffline.R;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterFragment extends Fragment {
    /**
     * Starts at 0 but is overwritten in every onResume with the looked-up count, which the adapter
     * is then built from.
     */
    public Integer chapterCount = 0;
    public ChapterListAdapter chapterAdapter;
    public DatabaseHelper dbHelper;
    public RecyclerView recyclerView;

    /* Puts the same spacing on every side of each item. */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int verticalSpaceHeight;

        /**
         * Despite its name, the value is applied to all four sides, not just the vertical ones.
         */
        public SpacingItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        /**
         * With the 10 passed from onViewCreated, each item gets 10 pixels on every side, so
         * neighbouring chapters end up 20 pixels apart. All four sides are assigned directly
         * without calling super.
         */
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int space = this.verticalSpaceHeight;
            rect.left = space;
            rect.right = space;
            rect.top = space;
            rect.bottom = space;
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_chapter, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Only the decoration is attached here. The adapter is attached later in onResume, once
        // the chapter count is known.
        this.recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView list = this.recyclerView;
        if (list != null) {
            list.addItemDecoration(new SpacingItemDecoration(10));
        }
    }

    /**
     * Does nothing until onResume has created chapterAdapter. Otherwise bookName goes to
     * getBookNo, and that number goes to getChapterCount. Each throwNpe branch throws a
     * NullPointerException, so reaching updateList means both lookups succeeded. For example, a
     * book with 12 chapters ends in updateList(12).
     */
    public final void refreshAdapter(String bookName) {
        ChapterListAdapter chapterListAdapter = this.chapterAdapter;
        if (chapterListAdapter != null) {
            ChapterFragment fragment = this;
            DatabaseHelper dbHelper = fragment.dbHelper;
            Integer count = null;
            if (dbHelper != null) {
                Integer bookNo = dbHelper != null ? dbHelper.getBookNo(bookName) : null;
                if (bookNo != null) {
                    DatabaseHelper countHelper = fragment.dbHelper;
                    if (countHelper != null) {
                        count = Integer.valueOf(countHelper.getChapterCount(bookNo.intValue()));
                    } else {
                        Intrinsics.throwNpe();
                    }
                } else {
                    Intrinsics.throwNpe();
                }
            } else {
                Intrinsics.throwNpe();
            }
            if (count != null) {
                chapterListAdapter.updateList(count.intValue());
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Throws a NullPointerException if there is no host activity. Unlike the verse fragments, it
     * only opens the helper and never calls createTable.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            this.dbHelper = new DatabaseHelper(activity);
            DatabaseHelper helper = this.dbHelper;
            if (helper != null) {
                helper.openDatabase();
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /** Closes the database opened in onCreate. */
    public void onDestroy() {
        super.onDestroy();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
    }

    /**
     * Reads bookName from AppPreferences, with Genesis as the default, then looks up the book
     * number and chapter count. A null helper leaves count null, which ends in a
     * NullPointerException at the check before the adapter is built.
     */
    public void onResume() {
        super.onResume();
        ChapterFragment fragment = this;
        Integer count = null;
        DatabaseHelper helper = fragment.dbHelper;
        if (helper != null) {
            Integer bookNo = null;
            if (helper != null) {
                FragmentActivity currentActivity = fragment.getActivity();
                if (currentActivity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String bookName = AppPreferences.Companion.getInstance(currentActivity).getString("bookName", "Genesis");
                if (bookName == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bookNo = helper.getBookNo(bookName);
            }
            if (bookNo != null) {
                DatabaseHelper countHelper = fragment.dbHelper;
                if (countHelper != null) {
                    count = Integer.valueOf(countHelper.getChapterCount(bookNo.intValue()));
                } else {
                    Intrinsics.throwNpe();
                }
            } else {
                Intrinsics.throwNpe();
            }
        }
        fragment.chapterCount = count;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Integer num = fragment.chapterCount;
            if (num != null) {
                // A new adapter is built on every resume, so a bookName saved while the fragment
                // was paused takes effect here. refreshAdapter later updates this same instance.
                fragment.chapterAdapter = new ChapterListAdapter(activity, num.intValue());
                RecyclerView list = fragment.recyclerView;
                if (list != null) {
                    list.setAdapter(fragment.chapterAdapter);
                    return;
                }
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
