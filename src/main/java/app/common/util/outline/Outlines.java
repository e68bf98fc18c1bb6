package app.common.util.outline;

import java.util.List;

import app.bible.audio.BibleHomeFragment;
import app.model.Verse;

import kotlin.text.StringsKt;

/**
 * Verse helpers for the text-to-speech runnables.
 */
public final class Outlines {

    private Outlines() {
    }

    /**
     * Sets target's content to source with every oldValue replaced by newValue. Bit 4 of defaults
     * marks ignoreCase as not given, so it falls back to false.
     */
    public static void replaceInContent(String source, String oldValue, String newValue,
                                        boolean ignoreCase, int defaults, Verse target) {
        boolean caseless = (defaults & 4) == 0 && ignoreCase;
        target.setContent(StringsKt.replace(source, oldValue, newValue, caseless));
    }

    /**
     * The verse at the fragment's currentPosition plus offset.
     */
    public static Verse getAtOffset(BibleHomeFragment fragment, int offset, List<Verse> verses) {
        return verses.get(fragment.currentPosition + offset);
    }
}
