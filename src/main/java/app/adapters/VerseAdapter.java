/*
 * Binds each verse to a row that shows its text with the reader's chosen font, size, spacing and
 * color, plus bookmark and note markers taken from the database. Text color is decided in layers
 * on every bind: white in night mode, otherwise the saved "fontColor" or black, and then a stored
 * highlight color replaces either of these. One position can be marked through selectedItem and is
 * drawn underlined. A tap on a row passes that row's verse to the click listener. All appearance
 * settings are read again from AppPreferences on each bind, so a rebind picks up changed settings.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevo.telugubibleoffline.R;
import com.veltevo.telugubibleoffline.views.CustomTextView;

import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.listeners.BibleVerseClickListener;
import app.model.Verse;
import kotlin.text.StringsKt;

import java.util.List;

public final class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
    public final Activity context;
    public final DatabaseHelper dbHelper;
    public SharedPreferences sharedPref;
    public List<Verse> verseList;
    public final BibleVerseClickListener iBibleVerseClicked;
    /**
     * Index of the underlined row. The constructor sets it to -1, which matches no position, so no
     * row is underlined until selectedItem is called.
     */
    public int selectedPosition;

    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        Activity activity = this.context;
        this.sharedPref = activity.getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        // The number shown is the list position plus one, not a field of Verse: position 0 is
        // shown as "1. " followed by the text.
        holder.getTxtVerseContent().setText(String.valueOf(position + 1) + ". " + this.verseList.get(position).getContent());
        System.out.println("verseList " + this.verseList.get(position).getContent());
        // The selected verse is drawn underlined. Only the underline flag changes; the other
        // paint flags, anti-aliasing among them, stay.
        if (this.selectedPosition == position) {
            holder.getTxtVerseContent().setPaintFlags(holder.getTxtVerseContent().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.getTxtVerseContent().setPaintFlags(holder.getTxtVerseContent().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }

        // setLineSpacing takes extra pixels and a multiplier. With the multiplier fixed at 1.0,
        // the stored value is only added, so the default of 0 keeps normal spacing.
        holder.getTxtVerseContent().setLineSpacing(AppPreferences.Companion.getInstance(this.context).getFloat("font_height", 0.0F), 1.0F);
        // Letter spacing is measured in ems, so the default of 0 adds none.
        holder.getTxtVerseContent().setLetterSpacing(AppPreferences.Companion.getInstance(this.context).getFloat("font_spacing", 0.0F));
        boolean bookmarked = this.dbHelper.isBookmarked(this.verseList.get(position));
        boolean notesAdded = this.dbHelper.isNotesAdded(this.verseList.get(position));
        // INVISIBLE hides the marker container but keeps its space, so rows with and without
        // markers lay out alike.
        if (!bookmarked && !notesAdded) {
            holder.getLinearNoteBookmark().setVisibility(View.INVISIBLE);
        } else {
            holder.getLinearNoteBookmark().setVisibility(View.VISIBLE);
        }

        // Four cases. When both exist, both markers show. When neither exists, both are INVISIBLE
        // inside the already invisible container. When only one exists, it shows and the other is
        // GONE, so it takes no space in the container.
        if (notesAdded && bookmarked) {
            holder.getViewBookmark().setVisibility(View.VISIBLE);
            holder.getViewNotes().setVisibility(View.VISIBLE);
        } else if (!notesAdded && !bookmarked) {
            holder.getViewBookmark().setVisibility(View.INVISIBLE);
            holder.getViewNotes().setVisibility(View.INVISIBLE);
        } else if (notesAdded) {
            holder.getViewNotes().setVisibility(View.VISIBLE);
            holder.getViewBookmark().setVisibility(View.GONE);
        } else if (bookmarked) {
            holder.getViewBookmark().setVisibility(View.VISIBLE);
            holder.getViewNotes().setVisibility(View.GONE);
        }

        AssetManager assets = this.context.getAssets();
        // The stored font file name is looked up under the assets "fonts/" folder; the default
        // resolves to "fonts/euphemia.ttf". The typeface is created again on each bind.
        String fontPath = "fonts/" + AppPreferences.Companion.getInstance(this.context).getString("dialog_font_style", "euphemia.ttf");
        holder.getTxtVerseContent().setTypeface(Typeface.createFromAsset(assets, fontPath));
        if (AppPreferences.Companion.getInstance(this.context).getBoolean("nightModeOn")) {
            holder.getTxtVerseContent().setTextColor(Color.WHITE);
        } else {
            CharSequence fontColor = AppPreferences.Companion.getInstance(this.context).getString("fontColor", "");
            if (fontColor == null) {
                throw new NullPointerException();
            }

            boolean noFontColor;
            // An empty saved value means no font color was chosen, and the text falls back to
            // black. Any other value goes to Color.parseColor, so it must be a parseable color
            // string.
            if (fontColor.length() == 0) {
                noFontColor = true;
            } else {
                noFontColor = false;
            }

            CustomTextView txtVerseContent = holder.getTxtVerseContent();
            int textColor;
            if (noFontColor) {
                textColor = Color.BLACK;
            } else {
                String savedColor = AppPreferences.Companion.getInstance(this.context).getString("fontColor", "");
                textColor = Color.parseColor(savedColor);
            }

            txtVerseContent.setTextColor(textColor);
        }

        // This runs after the normal text color, so a highlight always overrides it. In night
        // mode, when the equals check against "#000000" holds, the text takes the night-mode color
        // instead of the stored one.
        if (this.dbHelper.isHighlighted(this.verseList.get(position))) {
            if (AppPreferences.Companion.getInstance(this.context).getBoolean("nightModeOn") && StringsKt.equals(this.dbHelper.getHighlightColor(this.verseList.get(position)), "#000000", true)) {
                holder.getTxtVerseContent().setTextColor(Color.WHITE);
            } else {
                holder.getTxtVerseContent().setTextColor(Color.parseColor(this.dbHelper.getHighlightColor(this.verseList.get(position))));
            }
        }

        // setTextSize(float) is in scaled pixels (sp); when nothing is saved the text is 20sp.
        holder.getTxtVerseContent().setTextSize(AppPreferences.Companion.getInstance(this.context).getFloat("dialog_font_size", 20.0F));
    }

    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.book_verse_list_item, parent, false);
        return new VerseAdapter.VerseViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.verseList.size();
    }

    /**
     * Only records the index and does not notify the adapter. The caller must trigger a rebind
     * before the underline moves.
     */
    public final void selectedItem(int position) {
        this.selectedPosition = position;
    }

    public VerseAdapter(Activity context, List<Verse> verseList, BibleVerseClickListener iBibleVerseClicked, DatabaseHelper dbHelper) {
        super();
        this.context = context;
        this.verseList = verseList;
        this.iBibleVerseClicked = iBibleVerseClicked;
        this.dbHelper = dbHelper;
        this.selectedPosition = -1;
    }

    public final class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CustomTextView txtVerseContent;
        public final View viewBookmark;
        public final View viewNotes;
        public final LinearLayoutCompat linearNoteBookmark;

        public final CustomTextView getTxtVerseContent() {
            return this.txtVerseContent;
        }

        public final View getViewBookmark() {
            return this.viewBookmark;
        }

        public final View getViewNotes() {
            return this.viewNotes;
        }

        public final LinearLayoutCompat getLinearNoteBookmark() {
            return this.linearNoteBookmark;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the verse passed on matches the row's current
            // place in verseList. A tap while the list is being updated has no position and is
            // ignored.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            VerseAdapter.this.iBibleVerseClicked.onVerseClicked(VerseAdapter.this.verseList.get(this.getAdapterPosition()));
        }

        public VerseViewHolder(View itemView) {
            super(itemView);
            this.txtVerseContent = itemView.findViewById(R.id.txtVerseContent);
            this.viewBookmark = itemView.findViewById(R.id.viewBookmark);
            this.viewNotes = itemView.findViewById(R.id.viewNotes);
            this.linearNoteBookmark = itemView.findViewById(R.id.linearNoteBookmark);
            // The whole row is the click target, not only the text view.
            itemView.setOnClickListener(this);
        }
    }
}
