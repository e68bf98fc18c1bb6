/*
 * Gives a VerseNumberAdapter the number of verses in the current chapter. The fragment opens a
 * DatabaseHelper in onCreate and closes it in onDestroy; onResume and refreshAdapter query it in
 * between. Each onResume reads the stored "bookName" and "chapterNum" preferences, turns the book
 * name into a book number, asks the database for the verse count, and attaches a new adapter built
 * from that count. refreshAdapter instead takes a book and chapter directly and updates the
 * adapter that already exists.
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

import com.veltevo.telugubibleoffline.R;

import app.adapters.VerseNumberAdapter;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;

public final class VerseNumberFragment extends Fragment {
    public RecyclerView recyclerView;
    public DatabaseHelper dbHelper;
    public VerseNumberAdapter verseAdapter;
    /**
     * Holds the count from the latest onResume. It is a boxed Integer so that a null result from
     * the helper can be caught before the adapter is built.
     */
    public Integer verseCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        this.dbHelper = new DatabaseHelper(activity);
        DatabaseHelper helper = this.dbHelper;
        if (helper != null) {
            // Opened once per fragment instance. It stays open for onResume and refreshAdapter
            // until onDestroy closes it.
            helper.openDatabase();
        }

    }

    // Closes the database opened in onCreate.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DatabaseHelper helper = this.dbHelper;
        Integer count;
        if (helper != null) {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }

            // When no book has been stored, the count is taken for "Genesis".
            String bookName = AppPreferences.Companion.getInstance(activity).getString("bookName", "Genesis");
            if (bookName == null) {
                throw new NullPointerException();
            }

            Integer bookNo = helper.getBookNo(bookName);
            if (bookNo == null) {
                throw new NullPointerException();
            }

            activity = this.getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }

            // An unset chapter number reads as 0 and is passed to the query as 0.
            count = helper.getVerseCount(bookNo, AppPreferences.Companion.getInstance(activity).getInt("chapterNum", 0));
        } else {
            count = null;
        }

        this.verseCount = count;
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        Integer currentCount = this.verseCount;
        if (currentCount == null) {
            throw new NullPointerException();
        }

        // A new adapter is built on every resume, so coming back to this screen picks up a book or
        // chapter changed elsewhere through preferences.
        this.verseAdapter = new VerseNumberAdapter(activity, currentCount);
        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            // recyclerView is assigned in onViewCreated, which the fragment lifecycle runs before
            // onResume.
            recycler.setAdapter(this.verseAdapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            // Every side gets 10 px, so neighbouring items end up 20 px apart.
            recycler.addItemDecoration(new VerseNumberFragment.SpaceItemDecoration(10));
        }

    }

    /**
     * Does nothing until onResume has created the adapter. It uses the given book and chapter
     * rather than the stored preferences, and it changes the existing adapter through updateList
     * instead of replacing it.
     */
    public final void refreshAdapter(String bookName, int chapterNum) {
        VerseNumberAdapter adapter = this.verseAdapter;
        if (adapter != null) {
            DatabaseHelper helper = this.dbHelper;
            Integer count;
            if (helper != null) {
                Integer bookNo = helper.getBookNo(bookName);
                if (bookNo == null) {
                    throw new NullPointerException();
                }

                count = helper.getVerseCount(bookNo, chapterNum);
            } else {
                count = null;
            }

            if (count == null) {
                throw new NullPointerException();
            }

            adapter.updateList(count);
        }

    }

    // Applies the same spacing on every side of each item.
    public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel offset applied to all four sides of each item.
         */
        public final int verticalSpaceHeight;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = this.verticalSpaceHeight;
            outRect.right = this.verticalSpaceHeight;
            outRect.top = this.verticalSpaceHeight;
            outRect.bottom = this.verticalSpaceHeight;
        }

        public SpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }
    }
}
