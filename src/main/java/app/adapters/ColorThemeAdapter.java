/*
 * Shows a list of color strings as swatches and lets the user pick one as the theme color. Each
 * bound row paints its button with the parsed color and shows the check mark only on the entry
 * that matches the stored "themeColor" preference. Tapping a swatch passes its color to the
 * listener, saves it under that same key, then rebinds every row so the check mark moves. The
 * shared preference key ties binding and clicking together: binding reads what clicking writes.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevo.telugubibleoffline.R;

import app.dialog.AppPreferences;
import app.listeners.ThemeColorListener;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class ColorThemeAdapter extends RecyclerView.Adapter<ColorThemeAdapter.ColorViewHolder> {
    public final Context context;
    /**
     * Each entry must be a string Color.parseColor accepts, such as "#2089F6"; an entry it cannot
     * parse throws IllegalArgumentException while the row is bound.
     */
    public final ArrayList<String> colorList;
    public final ThemeColorListener iThemeColor;

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        String color = this.colorList.get(position);
        holder.getImgBtnColor().setBackgroundColor(Color.parseColor(color));
        Context context = this.context;
        // The match ignores case, so a stored "#2089f6" still marks the "#2089F6" entry. When no
        // theme color has been saved yet, the "#2089F6" default passed here is what gets compared.
        boolean selected = StringsKt.equals(AppPreferences.Companion.getInstance(context).getString("themeColor", "#2089F6"), this.colorList.get(position), true);
        AppCompatImageView imgSelected = holder.getImgSelected();
        int visibility;
        if (selected) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Visibility is set in both branches because recycled holders keep whatever the previous
        // row left behind.
        imgSelected.setVisibility(visibility);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.color_theme_item, parent, false);
        return new ColorThemeAdapter.ColorViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.colorList.size();
    }

    public ColorThemeAdapter(Context context, ArrayList<String> colorList, ThemeColorListener iThemeColor) {
        super();
        this.context = context;
        this.colorList = colorList;
        this.iThemeColor = iThemeColor;
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageButton imgBtnColor;
        public final AppCompatImageView imgSelected;

        public final AppCompatImageButton getImgBtnColor() {
            return this.imgBtnColor;
        }

        public final AppCompatImageView getImgSelected() {
            return this.imgSelected;
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                throw new NullPointerException();
            }
            if (v.getId() == R.id.imgBtnColor) {
                ThemeColorListener listener = ColorThemeAdapter.this.iThemeColor;
                String color = ColorThemeAdapter.this.colorList.get(this.getAdapterPosition());
                // The listener is told before the new color is saved, so anything it reads from
                // preferences at this moment still holds the previous choice.
                listener.themeColor(color);
                AppPreferences preferences = AppPreferences.Companion.getInstance(ColorThemeAdapter.this.context);
                color = ColorThemeAdapter.this.colorList.get(this.getAdapterPosition());
                preferences.putString("themeColor", color);
                // Every row is rebound, not just the tapped one, so the old swatch loses its mark
                // while the new one gains it.
                ColorThemeAdapter.this.notifyDataSetChanged();
            }
        }

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.imgBtnColor = itemView.findViewById(R.id.imgBtnColor);
            this.imgSelected = itemView.findViewById(R.id.imgSelected);
            // Only the swatch button gets this listener, which is why onClick checks for the
            // imgBtnColor id.
            this.imgBtnColor.setOnClickListener(this);
        }
    }
}
