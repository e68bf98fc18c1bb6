/*
 * Robolectric tests open the settings dialog fragment (tag "SETTINGS") from the new menu or the
 * reader's drawer and use its rows for theme colour, font, size, line height, letter spacing,
 * night mode and reset. Each test checks the stored values in AppPreferences and how a reader
 * built afterwards draws its first verse row, list background, toolbar and status bar. The
 * line-height and spacing buttons are also driven past both ends to check their limits and toast
 * messages. The helpers lay out lists so view holders exist and read the font family that
 * Robolectric records for each typeface.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.VerseAdapter;
import app.dialog.AppPreferences;
import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

/** The settings dialog's theme colour, fonts, night mode and reset, and the line limits. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static RecyclerView laidOut(RecyclerView list) {
        // Rows are only bound after measure and layout; the 4000 px height covers the menu, swatch
        // and font lists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks a row of the open SettingsFragment and returns the dialog that row opens. */
    static Dialog settingsRow(AppCompatActivity activity, int row) {
        // The click that opened settings commits the fragment asynchronously, so the looper is
        // drained before the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SETTINGS");
        settings.requireView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        // The row's click shows its own dialog, which is the latest one once the looper is idle.
        return ShadowDialog.getLatestDialog();
    }

    static Dialog menuSettingsRow(NewMenuActivity menu, int row) {
        RecyclerView list = laidOut(menu.findViewById(R.id.recyclerView));
        // The menu entry at position 4 opens the settings dialog.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        return settingsRow(menu, row);
    }

    static Dialog readerSettingsRow(MainActivity reader, int row) {
        NavigationView nav = reader.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return settingsRow(reader, row);
    }

    /** The first verse row of the reader's current chapter page. */
    static TextView verseRow(MainActivity reader) {
        ShadowLooper.idleMainLooper();
        // The reader's list is asserted to use a VerseAdapter, so the row read is a verse row and
        // not some other list with the same id.
        RecyclerView list = laidOut(reader.findViewById(R.id.recyclerView));
        assertTrue(list.getAdapter() instanceof VerseAdapter);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtVerseContent);
    }

    static String font(TextView row) {
        // The shadow typeface keeps the asset path it was created from, so a font loaded from
        // "fonts/euphemia.ttf" reports that path.
        return ((ShadowTypeface) Shadow.extract(row.getTypeface())).getFontDescription().getFamilyName();
    }

    static float sp(Activity a, float size) {
        // getTextSize returns pixels, so a stored size in sp is converted with the display metrics
        // before it is compared.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
    }

    static int background(View v) {
        // Throws ClassCastException when the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void settingsChosenFromTheMenuLandInPreferencesAndShowOnTheVerseRow() {
        NewMenuActivity menu = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.Companion.getInstance(menu);

        Dialog colors = menuSettingsRow(menu, R.id.llTheme);
        RecyclerView swatches = laidOut(colors.findViewById(R.id.dialogColorList));
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgBtnColor).performClick();
        // Swatch 3 stores both a theme colour and a status-bar colour, and the status bar is
        // repainted at once.
        assertEquals("#8E24AA", prefs.getString("themeColor", ""));
        assertEquals("#E68E24AA", prefs.getString("themeStatusColor", ""));
        assertEquals(Color.parseColor("#E68E24AA"), menu.getWindow().getStatusBarColor());
        // Laying out again rebinds the swatches, so the tick moves to swatch 3 and swatch 0 loses
        // it.
        laidOut(swatches);
        assertEquals(View.VISIBLE, swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSelected).getVisibility());
        colors.findViewById(R.id.dialogColorClose).performClick();
        assertFalse(colors.isShowing());

        Dialog fonts = menuSettingsRow(menu, R.id.llFontStyle);
        RecyclerView fontList = laidOut(fonts.findViewById(R.id.dialogFontList));
        fontList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Only the font's file name is stored; the reader later loads it from the fonts asset
        // folder.
        assertEquals("DejaVuSerifCondensed-Bold.ttf", prefs.getString("dialog_font_style", ""));
        laidOut(fontList);
        assertTrue(((CheckedTextView) fontList.findViewHolderForAdapterPosition(2).itemView).isChecked());
        ((SeekBar) fonts.findViewById(R.id.dialogFontSize)).setProgress(13);
        // SeekBar progress 13 is stored as a font size of 18.
        assertEquals(18f, prefs.getFloat("dialog_font_size", 0f), 0f);
        fonts.findViewById(R.id.dialogHeightPlus).performClick();
        fonts.findViewById(R.id.dialogHeightPlus).performClick();
        fonts.findViewById(R.id.dialogSpacingPlus).performClick();
        // Two clicks on the height plus button give 2, and one spacing click gives 0.02, so steps
        // of 1 and 0.02 follow from a start of 0.
        assertEquals(2f, prefs.getFloat("font_height", 0f), 0f);
        assertEquals(0.02f, prefs.getFloat("font_spacing", 0f), 1e-6f);
        fonts.findViewById(R.id.dialogFontDone).performClick();
        assertFalse(fonts.isShowing());

        AlertDialog night = (AlertDialog) menuSettingsRow(menu, R.id.llNightMode);
        // Night-mode list item 1 turns night mode on and stores a black background colour.
        night.getListView().performItemClick(null, 1, 1);
        assertTrue(prefs.getBoolean("nightModeOn"));
        assertEquals("#000000", prefs.getString("fontBGColor", ""));

        // A reader built after the changes reads the stored preferences during setup, so no
        // restart is needed.
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView row = verseRow(reader);
        assertEquals("fonts/DejaVuSerifCondensed-Bold.ttf", font(row));
        assertEquals(sp(reader, 18f), row.getTextSize(), 0.01f);
        assertEquals(2f, row.getLineSpacingExtra(), 0f);
        assertEquals(0.02f, row.getLetterSpacing(), 1e-6f);
        // In night mode verse text is white on the black list background, and the toolbar takes
        // the chosen theme colour.
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        assertEquals(Color.BLACK, background(reader.findViewById(R.id.recyclerView)));
        assertEquals(Color.parseColor("#8E24AA"), background(reader.<Toolbar>findViewById(R.id.toolbar)));
    }

    @Test
    public void resetFromTheReaderPutsEverySettingBack() {
        // The activity is only built, not set up, since it only supplies a context for the
        // preferences.
        AppPreferences prefs = AppPreferences.Companion.getInstance(
                Robolectric.buildActivity(NewMenuActivity.class).get());
        prefs.putString("themeColor", "#E53935");
        prefs.putString("themeStatusColor", "#E6E53935");
        prefs.putString("dialog_font_style", "DejaVuSansMono.ttf");
        prefs.putFloat("dialog_font_size", 25f);
        prefs.putFloat("font_height", 5f);
        prefs.putFloat("font_spacing", 0.1f);
        prefs.putBoolean("nightModeOn", true);
        prefs.putString("fontBGColor", "#000000");
        // Building the reader after the writes makes it start from these non-default values, which
        // the font check confirms.
        MainActivity reader = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("fonts/DejaVuSansMono.ttf", font(verseRow(reader)));

        AlertDialog reset = (AlertDialog) readerSettingsRow(reader, R.id.llReset);
        // Confirming the reset dialog restores defaults and, after idling, restyles the reader
        // that is already open.
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("#2089F6", prefs.getString("themeColor", ""));
        assertEquals("#2554c7", prefs.getString("themeStatusColor", ""));
        assertEquals("euphemia.ttf", prefs.getString("dialog_font_style", ""));
        assertEquals(20f, prefs.getFloat("dialog_font_size", 0f), 0f);
        assertEquals(0f, prefs.getFloat("font_height", -1f), 0f);
        assertEquals(0f, prefs.getFloat("font_spacing", -1f), 0f);
        assertFalse(prefs.getBoolean("nightModeOn"));
        assertEquals("#ffffff", prefs.getString("fontBGColor", ""));

        // The same reader is read again, showing that reset restyled the live screen and not only
        // the stored values.
        TextView row = verseRow(reader);
        assertEquals("fonts/euphemia.ttf", font(row));
        assertEquals(sp(reader, 20f), row.getTextSize(), 0.01f);
        assertEquals(0f, row.getLineSpacingExtra(), 0f);
        assertEquals(0f, row.getLetterSpacing(), 0f);
        assertEquals(Color.BLACK, row.getCurrentTextColor());
        assertEquals(Color.WHITE, background(reader.findViewById(R.id.recyclerView)));
        assertEquals(Color.parseColor("#2089F6"), background(reader.<Toolbar>findViewById(R.id.toolbar)));
        assertEquals(Color.parseColor("#2554c7"), reader.getWindow().getStatusBarColor());
    }

    static void click(Dialog d, int id, int times) {
        // Looks the view up again on each pass and clicks it times times; zero clicks nothing.
        for (int i = 0; i < times; i++) d.findViewById(id).performClick();
    }

    @Test
    public void lineHeightAndSpacingStopAtTheirLimitsWithToasts() {
        NewMenuActivity menu = Robolectric.buildActivity(NewMenuActivity.class).setup().get();
        AppPreferences prefs = AppPreferences.Companion.getInstance(menu);
        Dialog fonts = menuSettingsRow(menu, R.id.llFontStyle);

        // From 0, fifty steps reach the height maximum of 50 with no toast; the next step shows a
        // toast and changes nothing.
        click(fonts, R.id.dialogHeightPlus, 50);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(50f, prefs.getFloat("font_height", 0f), 0f);
        click(fonts, R.id.dialogHeightPlus, 1);
        assertEquals("Maximum Line Height reached", ShadowToast.getTextOfLatestToast());
        assertEquals(50f, prefs.getFloat("font_height", 0f), 0f);
        // Forty-nine steps down give 1 without a new toast, and a further step shows the minimum
        // toast, so the lowest height the buttons reach is 1.
        click(fonts, R.id.dialogHeightMinus, 49);
        assertEquals(1f, prefs.getFloat("font_height", 0f), 0f);
        assertEquals(1, ShadowToast.shownToastCount());
        click(fonts, R.id.dialogHeightMinus, 1);
        assertEquals("Minimum Line Height reached", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, prefs.getFloat("font_height", 0f), 0f);

        // Spacing starts at 0, and twelve steps of 0.02 reach its maximum of 0.24 without a toast;
        // the toast count is still 2 from the height checks.
        click(fonts, R.id.dialogSpacingPlus, 12);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0.24f, prefs.getFloat("font_spacing", 0f), 1e-6f);
        click(fonts, R.id.dialogSpacingPlus, 1);
        assertEquals("Maximum Line Spacing reached", ShadowToast.getTextOfLatestToast());
        assertEquals(0.24f, prefs.getFloat("font_spacing", 0f), 1e-6f);
        // Eleven steps down give 0.02, the minimum, and the next step only adds the fourth toast.
        click(fonts, R.id.dialogSpacingMinus, 11);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0.02f, prefs.getFloat("font_spacing", 0f), 1e-6f);
        click(fonts, R.id.dialogSpacingMinus, 1);
        assertEquals("Minimum Line Spacing reached", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(0.02f, prefs.getFloat("font_spacing", 0f), 1e-6f);
    }
}
