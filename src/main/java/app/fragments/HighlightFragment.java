/*
 * Shows the user's highlighted verses in a one-column RecyclerView. When there are none, it shows
 * a message and a button that opens MainActivity. onCreate opens a DatabaseHelper, calls
 * createTable and loads the highlights into verseList. onViewCreated wraps that list and helper in
 * a WordSearchAdapter, so it relies on onCreate running first. refreshAdapter re-queries
 * highlights and updates the adapter and empty state, and onDestroy closes the helper. The
 * structure matches BookmarkFragment except for the query, the message text and the adapter's
 * final argument.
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

public final class HighlightFragment extends Fragment implements View.OnClickListener {
    public DatabaseHelper dbHelper;
    public WordSearchAdapter listAdapter;
    public RecyclerView recyclerView;
    /**
     * Replaced by getHighlight's result in onCreate and in refreshAdapter. Its size decides the
     * empty state in onViewCreated.
     */
    public ArrayList<Verse> verseList = new ArrayList<>();

    /* Adds padding around each highlighted verse. */
    public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        public PaddingItemDecoration() {
        }

        /**
         * Raw pixel offsets of 10 vertically and 20 horizontally leave 20 pixels between
         * consecutive highlighted verses.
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

    public void onClick(View view) {
        view.getId();
    }

    /**
     * Shares the verse-search layout with BookmarkFragment. The inflated view is returned
     * unattached for the fragment manager to add.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_verse_search_result, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // txtNoResult must be a CustomTextView and actionBtn a Button in this layout; any other
        // view type throws ClassCastException.
        CustomTextView customTextView = view.findViewById(R.id.txtNoResult);
        Button button = view.findViewById(R.id.actionBtn);
        customTextView.setText("No Highlights Found\nTap on any verses to add highlights.");
        // The button opens MainActivity from the fragment's context and is visible only when no
        // highlights were found.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Fragment fragment = HighlightFragment.this;
                fragment.startActivity(new Intent(fragment.getContext(), MainActivity.class));
            }
        });
        this.recyclerView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = getActivity();
        // One span gives a single column. The null checks skip layout and decoration if
        // recyclerView was not found.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        RecyclerView layoutList = this.recyclerView;
        if (layoutList != null) {
            layoutList.setLayoutManager(gridLayoutManager);
        }
        RecyclerView decoratedList = this.recyclerView;
        if (decoratedList != null) {
            decoratedList.addItemDecoration(new PaddingItemDecoration());
        }
        // Throws a NullPointerException when the fragment is no longer attached to an activity.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // dbHelper comes only from onCreate, which runs before onViewCreated, so a null here stops
        // setup with a NullPointerException.
        DatabaseHelper helper = this.dbHelper;
        if (helper == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Passes 2 where BookmarkFragment passes 1, together with the highlight list and the open
        // helper.
        this.listAdapter = new WordSearchAdapter(hostActivity, this.verseList, helper, 2);
        RecyclerView adapterList = this.recyclerView;
        if (adapterList == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        adapterList.setAdapter(this.listAdapter);
        // The empty-state views are decided here, from the list loaded in onCreate, and again in
        // refreshAdapter.
        if (this.verseList.size() == 0) {
            // No highlights: the message and button appear and the list is GONE; otherwise the
            // list is shown and the other two are hidden.
            customTextView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            RecyclerView hiddenList = this.recyclerView;
            if (hiddenList != null) {
                hiddenList.setVisibility(View.GONE);
            }
        } else {
            customTextView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            RecyclerView shownList = this.recyclerView;
            if (shownList != null) {
                shownList.setVisibility(View.VISIBLE);
            }
        }
        // Night colours apply only when nightModeOn is true. requireActivity throws
        // IllegalStateException if the fragment is detached.
        if (AppPreferences.Companion.getInstance(requireActivity()).getBoolean("nightModeOn")) {
            RecyclerView nightList = this.recyclerView;
            if (nightList != null) {
                nightList.setBackgroundColor(Color.parseColor("#384045"));
            }
            // getView is already set by the time onViewCreated runs. The parent view must be a
            // LinearLayoutCompat for the cast to succeed.
            View rootView = getView();
            ((LinearLayoutCompat) rootView.findViewById(ViewIds.linearLayoutParent)).setBackgroundColor(Color.parseColor("#384045"));
            customTextView.setTextColor(Color.parseColor("#FFFFFF"));
            button.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Creates, opens and prepares the helper before querying highlights. A missing activity or a
     * null query result throws a NullPointerException.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            this.dbHelper = new DatabaseHelper(activity);
            DatabaseHelper openHelper = this.dbHelper;
            if (openHelper != null) {
                openHelper.openDatabase();
            }
            DatabaseHelper tableHelper = this.dbHelper;
            if (tableHelper != null) {
                tableHelper.createTable();
            }
            DatabaseHelper queryHelper = this.dbHelper;
            ArrayList<Verse> highlight = queryHelper != null ? queryHelper.getHighlight() : null;
            if (highlight == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The queried list object itself becomes verseList, which onViewCreated later passes
            // to the adapter.
            this.verseList = highlight;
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
        // Pushes an emptied list to the adapter before re-querying, if an adapter exists yet.
        this.verseList.clear();
        WordSearchAdapter adapter = this.listAdapter;
        if (adapter != null) {
            adapter.updateList(this.verseList);
        }
        DatabaseHelper helper = this.dbHelper;
        // A null helper or a null result throws a NullPointerException. Otherwise the new list
        // replaces verseList and goes to the adapter.
        ArrayList<Verse> highlight = helper != null ? helper.getHighlight() : null;
        if (highlight != null) {
            this.verseList = highlight;
            WordSearchAdapter refreshedAdapter = this.listAdapter;
            if (refreshedAdapter != null) {
                refreshedAdapter.updateList(this.verseList);
                View root = getView();
                if (root != null) {
                    // Skipped when the fragment has no view. The boolean is true for zero
                    // highlights, so the empty state is shown.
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
