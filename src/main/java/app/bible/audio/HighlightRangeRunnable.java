/*
 * Runs on the UI thread for each range-start callback from the speech engine and paints the
 * character range about to be spoken in the verse shown by the playingVerse view. It rebuilds the
 * text from the verse's content on every call, so only the latest range stays highlighted.
 */
package app.bible.audio;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import app.ViewIds;
import app.model.Verse;

import java.util.List;

public final class HighlightRangeRunnable implements Runnable {
    public final SpeechProgressListener listener;
    public final int start;
    public final int end;

    public HighlightRangeRunnable(SpeechProgressListener listener, int start, int end) {
        this.listener = listener;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        TextView playingVerseView;
        String content = null;
        // At position 0, ReadNextRunnable has not yet advanced past any verse, so the verse being
        // spoken is the first one.
        if (this.listener.fragment.currentPosition == 0) {
            List<Verse> verses = this.listener.fragment.verseList;
            if (verses != null) {
                Verse verse = verses.get(this.listener.fragment.currentPosition);
                if (verse != null) {
                    content = verse.getContent();
                }
            }
            // The content is the same string ReadNextRunnable wrote back and then spoke, so the
            // engine's offsets index it directly: for a verse "In the beginning", start 3 and end
            // 6 mark "the".
            Spannable wordtoSpan = new SpannableString(content);
            int backgroundColor = Color.parseColor("#0ABAB5");
            // The flags only decide whether text later inserted at either edge joins the span; the
            // coloured range itself runs from start up to, but not including, end.
            wordtoSpan.setSpan(new BackgroundColorSpan(backgroundColor), this.start, this.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            Activity activity = this.listener.fragment.getActivity();
            playingVerseView = activity != null
                    ? activity.findViewById(ViewIds.playingVerse)
                    : null;
            if (playingVerseView == null) {
                return;
            }
            playingVerseView.setText(wordtoSpan);
        } else {
            // The previous verse is the one being spoken once the position has advanced
            List<Verse> verses = this.listener.fragment.verseList;
            if (verses != null) {
                Verse verse = verses.get(this.listener.fragment.currentPosition - 1);
                if (verse != null) {
                    content = verse.getContent();
                }
            }
            Spannable wordtoSpan = new SpannableString(content);
            int backgroundColor = Color.parseColor("#0ABAB5");
            wordtoSpan.setSpan(new BackgroundColorSpan(backgroundColor), this.start, this.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            Activity activity = this.listener.fragment.getActivity();
            playingVerseView = activity != null
                    ? activity.findViewById(ViewIds.playingVerse)
                    : null;
            if (playingVerseView == null) {
                return;
            }
            playingVerseView.setText(wordtoSpan);
        }
    }
}
