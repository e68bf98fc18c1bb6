package app.bible.audio;

import android.annotation.SuppressLint;
import android.speech.tts.UtteranceProgressListener;

/**
 * Speech callbacks do not arrive on the main thread, so every view update is posted through
 * runOnUiThread.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final BibleHomeFragment fragment;

    public SpeechProgressListener(BibleHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onDone(String utteranceId) {
        // requireActivity throws if the fragment is no longer attached when an utterance ends.
        fragment.requireActivity().runOnUiThread(new ReadNextRunnable(this));
    }

    @Override
    public void onStart(String utteranceId) {}

    @Override
    public void onError(String utteranceId) {}

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        fragment.requireActivity().runOnUiThread(new HighlightRangeRunnable(this, start, end));
    }
}
