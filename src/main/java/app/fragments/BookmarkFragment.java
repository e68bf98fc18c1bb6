/*
 * Shows the user's bookmarked verses in a one-column RecyclerView. When there are none, it shows a
 * message and a button that opens MainActivity instead. onCreate opens a DatabaseHelper, calls
 * createTable and loads the bookmarks into verseList. onViewCreated then wraps that list and
 * helper in a WordSearchAdapter, so it depends on onCreate having finished. refreshAdapter
 * re-queries the same helper and pushes the result to the adapter, and onDestroy closes the
 * helper. When the nightModeOn preference is true, the list, root layout, message and button get
 * fixed night colours.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.adapters.WordSearchAdapter;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;
import app.model.Verse;

import com.veltevo.telugubibleoffline.MainActivity;
import com.veltevo.telugubibleoffline.R;
import com.veltevo.telugubibleoffline.views.CustomTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BookmarkFragment extends Fragment implements View.OnClickListener {
    public DatabaseHelper dbHelper;
    public WordSearchAdapter listAdapter;
    public RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the query result in onCreate and again in refreshAdapter.
     * onViewCreated hands this same object to the adapter and decides the empty state from its
     * size.
     */
    public ArrayList<Verse> verseList = new ArrayList<>();

    /* Adds padding around each bookmarked verse. */
    public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        public PaddingItemDecoration() {
        }

        /**
         * Offsets are raw pixels: 10 above and below, 20 left and right. Two consecutive verses
         * therefore sit 20 pixels apart (10 bottom plus 10 top).
         */
        public void getItemOffsets(Rect rect, View view,
                                   RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            rect.top = 10;
            rect.bottom = 10;
            rect.left = 20;
            rect.right = 20;
        }
    }

    public BookmarkFragment() {
    }

    public void onClick(View view) {
        view.getId();
    }

    /**
     * Uses the same layout as HighlightFragment. attachToRoot is false because the fragment
     * manager attaches the returned view itself.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_verse_search_result, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BookmarkFragment fragment = this;
        // These lookups require txtNoResult to be a CustomTextView and actionBtn to be a Button in
        // fragment_verse_search_result. Any other view type throws ClassCastException.
        CustomTextView customTextView = view.findViewById(R.id.txtNoResult);
        Button button = view.findViewById(R.id.actionBtn);
        customTextView.setText("No Bookmark Saved\nClick on any verses to add bookmark.");
        // The button is visible only while the bookmark list is empty. It starts MainActivity with
        // a new Intent built from the fragment's context.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                fragment.startActivity(new Intent(fragment.getContext(), MainActivity.class));
            }
        });
        fragment.recyclerView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = fragment.getActivity();
        // A span count of 1 puts one verse per row. The null checks skip layout and decoration if
        // the layout has no view with that id.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        RecyclerView layoutList = fragment.recyclerView;
        if (layoutList != null) {
            layoutList.setLayoutManager(gridLayoutManager);
        }
        RecyclerView decoratedList = fragment.recyclerView;
        if (decoratedList != null) {
            decoratedList.addItemDecoration(new PaddingItemDecoration());
        }
        // Intrinsics.throwNpe throws a NullPointerException, so the fragment must still be
        // attached to its activity at this point.
        FragmentActivity hostActivity = fragment.getActivity();
        if (hostActivity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // dbHelper is set only in onCreate, which the fragment lifecycle runs before
        // onViewCreated. If it is still null here, setup stops with a NullPointerException.
        DatabaseHelper helper = fragment.dbHelper;
        if (helper == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The final argument is 1 here and 2 in HighlightFragment. The adapter gets the current
        // verseList object and the already opened helper.
        fragment.listAdapter = new WordSearchAdapter(hostActivity, fragment.verseList, helper, 1);
        RecyclerView adapterList = fragment.recyclerView;
        if (adapterList == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        adapterList.setAdapter(fragment.listAdapter);
        // The empty message and the button are shown or hidden here and again in refreshAdapter.
        if (fragment.verseList.size() == 0) {
            // An empty list shows the message and button and removes the list from layout with
            // GONE; the else branch does the reverse.
            customTextView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            RecyclerView hiddenList = fragment.recyclerView;
            if (hiddenList != null) {
                hiddenList.setVisibility(View.GONE);
            }
        } else {
            customTextView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            RecyclerView shownList = fragment.recyclerView;
            if (shownList != null) {
                shownList.setVisibility(View.VISIBLE);
            }
        }
        // Colours are overridden only when nightModeOn is true; otherwise the layout's own colours
        // stay. requireActivity throws IllegalStateException if the fragment is detached.
        if (AppPreferences.Companion.getInstance(fragment.requireActivity()).getBoolean("nightModeOn")) {
            RecyclerView nightList = fragment.recyclerView;
            if (nightList != null) {
                nightList.setBackgroundColor(Color.parseColor("#384045"));
            }
            // getView already returns the view from onCreateView when onViewCreated runs. The view
            // found under ViewIds.linearLayoutParent must be a LinearLayoutCompat, or the cast
            // throws ClassCastException.
            View rootView = fragment.getView();
            ((LinearLayoutCompat) rootView.findViewById(ViewIds.linearLayoutParent)).setBackgroundColor(Color.parseColor("#384045"));
            customTextView.setTextColor(Color.parseColor("#FFFFFF"));
            button.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Builds the helper from the host activity, then opens it, calls createTable, and only then
     * queries bookmarks. A detached fragment or a null query result ends in a
     * NullPointerException.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BookmarkFragment fragment = this;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.dbHelper = new DatabaseHelper(activity);
            DatabaseHelper openHelper = fragment.dbHelper;
            if (openHelper != null) {
                openHelper.openDatabase();
            }
            DatabaseHelper tableHelper = fragment.dbHelper;
            if (tableHelper != null) {
                tableHelper.createTable();
            }
            DatabaseHelper queryHelper = fragment.dbHelper;
            ArrayList<Verse> bookmark = queryHelper != null ? queryHelper.getBookmark() : null;
            if (bookmark == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The returned list object becomes verseList as is, and onViewCreated later gives this
            // same object to the adapter.
            fragment.verseList = bookmark;
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /** Closes the database opened in onCreate. */
    public void onDestroy() {
        super.onDestroy();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
    }

    public final void refreshAdapter() {
        // Empties the current list and pushes it to the adapter before re-querying. The adapter
        // step is skipped when onViewCreated has not built an adapter yet.
        this.verseList.clear();
        WordSearchAdapter adapter = this.listAdapter;
        if (adapter != null) {
            adapter.updateList(this.verseList);
        }
        DatabaseHelper helper = this.dbHelper;
        // A null helper or a null result ends in a NullPointerException. Otherwise the fresh list
        // replaces verseList and goes to the adapter, but only if an adapter exists.
        ArrayList<Verse> bookmark = helper != null ? helper.getBookmark() : null;
        if (bookmark != null) {
            this.verseList = bookmark;
            WordSearchAdapter refreshedAdapter = this.listAdapter;
            if (refreshedAdapter != null) {
                refreshedAdapter.updateList(this.verseList);
                View root = getView();
                if (root != null) {
                    // getView is null before onCreateView and after the view is destroyed; then
                    // only the adapter is updated. The true argument means zero bookmarks, so the
                    // empty state is shown.
                    DialogUtils.Companion.showListOrEmpty(root, this.recyclerView, this.verseList.size() == 0);
                }
                return;
            }
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
