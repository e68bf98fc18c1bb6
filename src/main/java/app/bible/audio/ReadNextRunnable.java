/*
 * Speaks the verse at the fragment's current position after the previous utterance finishes, then
 * advances that position so the next onDone repeats the step. Along the way it removes the space
 * after sentence punctuation in the verse text, scrolls the list ahead, updates the playing-verse
 * text and the verse number views, and saves the new position. The fragment's currentPosition and
 * verseList are shared with HighlightRangeRunnable, which relies on the position already pointing
 * one past the spoken verse.
 */
package app.bible.audio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.model.Verse;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

public final class ReadNextRunnable implements Runnable {
    public final SpeechProgressListener listener;

    public ReadNextRunnable(SpeechProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A position of 0 is moved to 1 before reading, so this step never speaks the first verse.
        if (this.listener.fragment.currentPosition == 0) {
            this.listener.fragment.currentPosition = this.listener.fragment.currentPosition + 1;
        }

        int position = this.listener.fragment.currentPosition;
        List<Verse> verses = this.listener.fragment.verseList;

        // Once the position reaches the list size, nothing is spoken, no new utterance completes,
        // and the chain of onDone calls ends.
        if (position < verses.size()) {
            RecyclerView recyclerView = this.listener.fragment.getView().findViewById(ViewIds.recyclerView);
            // Scrolling three rows past the verse keeps a few upcoming verses on screen.
            recyclerView.scrollToPosition(this.listener.fragment.currentPosition + 3);
            HashMap<String, String> params = new HashMap<>();
            // Giving the utterance an id makes the engine report its progress, and those reports
            // are what trigger the next onDone and onRangeStart calls.
            params.put("utteranceId", "UniqueID");
            Verse verse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
            if (verse != null) {
                // Each replacement writes back into the shared verse object, so the stripped text
                // is also what later highlights index into; for example, "Amen. And" becomes
                // "Amen.And".
                Verse source = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
                verse.setContent(StringsKt.replace(source != null ? source.getContent() : null, ". ", ".", false));
            }

            verse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
            if (verse != null) {
                Verse source = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
                verse.setContent(StringsKt.replace(source != null ? source.getContent() : null, "? ", "?", false));
            }

            verse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
            if (verse != null) {
                Verse source = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
                verse.setContent(StringsKt.replace(source != null ? source.getContent() : null, "! ", "!", false));
            }

            verse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
            if (verse != null) {
                Verse source = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
                verse.setContent(StringsKt.replace(source != null ? source.getContent() : null, "\" ", "\"", false));
            }

            TextToSpeech textToSpeech = this.listener.fragment.tts;
            Verse spokenVerse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
            // QUEUE_FLUSH drops anything still queued before speaking this
            // verse.
            textToSpeech.speak(String.valueOf(spokenVerse != null ? spokenVerse.getContent() : null), TextToSpeech.QUEUE_FLUSH, params);

            Activity activity = this.listener.fragment.getActivity();
            if (activity != null) {
                TextView playingVerseTv = activity.findViewById(ViewIds.playingVerse);
                if (playingVerseTv != null) {
                    String currentContent = null;
                    Verse currentVerse = this.listener.fragment.verseList.get(this.listener.fragment.currentPosition);
                    if (currentVerse != null) {
                        currentContent = currentVerse.getContent();
                    }
                    playingVerseTv.setText(String.valueOf(currentContent));
                }
            }

            Activity currentActivity = this.listener.fragment.getActivity();
            TextView currentVerseTv = currentActivity != null
                    ? currentActivity.findViewById(ViewIds.textCurrentVerse)
                    : null;
            if (currentVerseTv != null) {
                // The view shows a 1-based number. With position 4 and ten verses, the list
                // scrolls to row 7, verse index 4 is spoken, "5" is shown, and "Current" is saved
                // as 5.
                currentVerseTv.setText(String.valueOf(this.listener.fragment.currentPosition + 1));
            }

            // speak only queues the text, and range callbacks are posted back to this same UI
            // thread, so this advance always lands before that utterance's highlights run.
            this.listener.fragment.currentPosition = this.listener.fragment.currentPosition + 1;
            position = this.listener.fragment.currentPosition;
            SharedPreferences preferences = this.listener.fragment.sharedPref;
            SharedPreferences.Editor editor = preferences != null
                    ? preferences.edit()
                    : null;
            if (editor != null) {
                SharedPreferences.Editor currentEditor = editor.putInt("Current", position);
                if (currentEditor != null) {
                    currentEditor.apply();
                }
            }
        }
    }
}
