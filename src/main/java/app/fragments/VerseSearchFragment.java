/*
 * Loads the user's notes from the database and lists them, or shows an empty message with a button
 * when there are none. onCreate opens a DatabaseHelper, calls createTable, and loads the notes
 * with getNote; onDestroy closes the helper. onViewCreated sets up a single-column list with
 * margins, attaches a WordSearchAdapter built from those notes, picks between the list and the
 * empty message, and applies night-mode colors. refreshAdapter queries the notes again and pushes
 * them to the adapter, then chooses between list and empty message once more.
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

import com.veltevo.telugubibleoffline.MainActivity;
import com.veltevo.telugubibleoffline.R;
import com.veltevo.telugubibleoffline.views.CustomTextView;

import app.ViewIds;
import app.adapters.WordSearchAdapter;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;
import app.model.Verse;

import java.util.ArrayList;

public final class VerseSearchFragment extends Fragment implements View.OnClickListener {
    public DatabaseHelper dbHelper;
    public RecyclerView recyclerView;
    public WordSearchAdapter listAdapter;
    /**
     * Starts empty and is replaced with the result of getNote in onCreate and again in
     * refreshAdapter.
     */
    public ArrayList<Verse> verseList = new ArrayList<Verse>();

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
            helper.openDatabase();
        }

        helper = this.dbHelper;
        if (helper != null) {
            // createTable runs on the database opened just above and before the first getNote
            // query, so the query runs against a database that is already open.
            helper.createTable();
        }

        helper = this.dbHelper;
        ArrayList<Verse> note;
        if (helper != null) {
            note = helper.getNote();
        } else {
            note = null;
        }

        if (note == null) {
            throw new NullPointerException();
        }

        this.verseList = note;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verse_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CustomTextView txtNoResult = view.findViewById(R.id.txtNoResult);
        final Button actionBtn = view.findViewById(R.id.actionBtn);
        // This text and the button only become visible when the note list is empty.
        txtNoResult.setText("No Notes Found\nTap on verses to add notes.");
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The empty-state button opens MainActivity, started from this fragment.
                VerseSearchFragment.this.startActivity(new Intent(VerseSearchFragment.this.getContext(), MainActivity.class));
            }
        });
        this.recyclerView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = this.getActivity();
        // A GridLayoutManager with a span count of 1 lays the notes out in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
        }

        recycler = this.recyclerView;
        if (recycler != null) {
            recycler.addItemDecoration(new VerseSearchFragment.MarginDecoration());
        }

        activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        ArrayList<Verse> verses = this.verseList;
        DatabaseHelper helper = this.dbHelper;
        if (helper == null) {
            throw new NullPointerException();
        }

        // The adapter gets the list loaded in onCreate and the same helper this fragment opened.
        this.listAdapter = new WordSearchAdapter(activity, verses, helper, 3);
        RecyclerView adapterView = this.recyclerView;
        if (adapterView == null) {
            throw new NullPointerException();
        }

        adapterView.setAdapter(this.listAdapter);
        // This choice is made when the view is created and again in refreshAdapter.
        if (this.verseList.size() == 0) {
            txtNoResult.setVisibility(View.VISIBLE);
            actionBtn.setVisibility(View.VISIBLE);
            ViewGroup group = this.recyclerView;
            if (group != null) {
                group.setVisibility(View.GONE);
            }
        } else {
            txtNoResult.setVisibility(View.GONE);
            actionBtn.setVisibility(View.GONE);
            ViewGroup group = this.recyclerView;
            if (group != null) {
                group.setVisibility(View.VISIBLE);
            }
        }

        // Colors change only in night mode: the list and the parent layout get a dark background,
        // the message turns white and the button turns black. Otherwise the layout's own colors
        // remain.
        if (AppPreferences.Companion.getInstance(this.requireActivity()).getBoolean("nightModeOn")) {
            ViewGroup group = this.recyclerView;
            if (group != null) {
                group.setBackgroundColor(Color.parseColor("#384045"));
            }

            ((LinearLayoutCompat)this.getView().findViewById(ViewIds.linearLayoutParent)).setBackgroundColor(Color.parseColor("#384045"));
            txtNoResult.setTextColor(Color.parseColor("#FFFFFF"));
            actionBtn.setBackgroundColor(Color.parseColor("#000000"));
        }

    }

    public final void refreshAdapter() {
        // The current list is emptied and handed to the adapter before the new query, and the
        // fresh result is handed over afterwards. The adapter therefore holds an empty list during
        // the reload.
        this.verseList.clear();
        WordSearchAdapter adapter = this.listAdapter;
        if (adapter != null) {
            adapter.updateList(this.verseList);
        }

        DatabaseHelper helper = this.dbHelper;
        ArrayList<Verse> note;
        if (helper != null) {
            note = helper.getNote();
        } else {
            note = null;
        }

        if (note == null) {
            throw new NullPointerException();
        }

        // The field now points to the new list object returned by getNote, and updateList passes
        // that object on to the adapter.
        this.verseList = note;
        adapter = this.listAdapter;
        if (adapter != null) {
            adapter.updateList(this.verseList);
            View root = getView();
            if (root != null) {
                // Nothing happens here once the fragment has no view. The emptiness flag lets
                // DialogUtils choose between showing the list and showing the empty state.
                DialogUtils.Companion.showListOrEmpty(root, this.recyclerView, this.verseList.size() == 0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public final class MarginDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Rows are inset 20 px on the left and right and 10 px on the top and bottom, so
            // stacked rows end up 20 px apart.
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }
}
