/*
 * Receives the speech engine's progress callbacks and moves their work onto the UI thread. Each
 * finished utterance posts a ReadNextRunnable, and each range start posts a
 * HighlightRangeRunnable. Starts and errors are ignored, so after an error no next verse is
 * queued.
 */
package app.bible.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.speech.tts.UtteranceProgressListener;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final BibleHomeFragment fragment;

    public SpeechProgressListener(BibleHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("CutPasteId")
    public void onDone(String utteranceId) {
        // Once the fragment is detached there is no activity, and the callback is dropped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ReadNextRunnable(this));
        }
    }

    @Override
    public void onStart(String utteranceId) {}

    @Override
    public void onError(String utteranceId) {}

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HighlightRangeRunnable(this, start, end));
        }
    }
}
