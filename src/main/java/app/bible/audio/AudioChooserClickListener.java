/*
 * Shows the audio source chooser as a bottom sheet when its view is clicked, and wires the sheet's
 * close, text-to-speech and MP3 rows to their own listeners. Before wiring those rows, it sets the
 * fragment's text-to-speech engine to the locale stored in preferences, or hides the
 * text-to-speech row when the stored value is empty.
 */
package app.bible.audio;

import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.dialog.AppPreferences;

import com.veltevo.telugubibleoffline.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

public final class AudioChooserClickListener implements View.OnClickListener {
    public final BibleHomeFragment fragment;
    public final ViewPager viewPager;

    public AudioChooserClickListener(BibleHomeFragment fragment, ViewPager viewPager) {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }

    @Override
    public final void onClick(View view) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.fragment.requireActivity());
        View sheetView = this.fragment.getLayoutInflater().inflate(R.layout.activity_choose_audio, null);
        dialog.setContentView(sheetView);
        dialog.show();

        LinearLayoutCompat ttsLayout = dialog.findViewById(R.id.ttsLayout);
        LinearLayoutCompat mp3Layout = dialog.findViewById(R.id.mp3Layout);

        sheetView.findViewById(ViewIds.closeAudioChooser).setOnClickListener(new DismissClickListener(dialog));

        // The stored value is read under the key "en_US" with "en_US" as its default, so it is
        // empty only if an empty string was saved under that key.
        String languageCode = AppPreferences.Companion.getInstance(this.fragment.requireActivity()).getString("en_US", "en_US");
        if (languageCode.length() > 0) {
            String storedLanguage = AppPreferences.Companion.getInstance(this.fragment.requireActivity()).getString("en_US", "en_US");
            // The fragment's engine must already exist at this point, because the next line calls
            // it without a null check.
            TextToSpeech textToSpeech = this.fragment.tts;
            textToSpeech.setLanguage(new Locale(storedLanguage));
        } else if (ttsLayout != null) {
            ttsLayout.setVisibility(View.GONE);
        }

        sheetView.findViewById(ViewIds.ttsLayout).setOnClickListener(new DialogStartListener(this, dialog));

        sheetView.findViewById(ViewIds.mp3Layout).setOnClickListener(new PlayDialogClickListener(this, dialog));
    }
}
