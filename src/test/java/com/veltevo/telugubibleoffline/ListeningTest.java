/*
 * Exercises the reader's two listening modes under Robolectric: speech through the shadowed
 * TextToSpeech engine, and MP3 playback through ShadowMediaPlayer. MP3 tests first store a base
 * address under the audioPath preference. They then register either a duration or an IOException
 * for each file name, so each chapter's data source is settled before the reader asks for it.
 * Tests open MainActivity on a zero-based book and chapter, reach the reader fragment through its
 * container, and fire speech callbacks by hand to step through verses. Limits, chapter counts and
 * the current chapter are steered through the bibleLite shared preferences. Release on leaving is
 * checked through player states and an empty looper queue.
 */
package com.veltevo.telugubibleoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.bible.audio.BibleHomeFragment;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.model.Verse;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Text-to-speech and MP3 listening from the reader's play icon, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    /**
     * Base of every MP3 address: a chapter's address is this base, a slash, the file name and
     * .mp3.
     */
    static final String AUDIO = "http://audio.test/bible";

    /**
     * The extras are zero-based. The looper is idled so the chapter loaded at startup is on screen
     * before the test continues.
     */
    static MainActivity open(int book, int chapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("bookNum", book).putExtra("chapterNum", chapter);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static BibleHomeFragment home(MainActivity a) {
        return (BibleHomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.readerContainer);
    }

    /** Opens the audio chooser from the play icon and picks one of its options. */
    static void choose(MainActivity a, int option) {
        a.findViewById(R.id.playIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the text the engine is expected to receive for the verse at the zero-based index. The
     * space after each period, question mark, exclamation mark or double quote is removed.
     */
    static String spoken(int book, int chapter, int verse) {
        List<Verse> verses = new DatabaseHelper(RuntimeEnvironment.getApplication()).getChapter(book, chapter);
        return verses.get(verse).getContent().replace(". ", ".").replace("? ", "?").replace("! ", "!").replace("\" ", "\"");
    }

    static ShadowTextToSpeech startSpeech(MainActivity a) {
        // The shadow keeps the init listener. Calling it with SUCCESS marks the engine ready
        // before the speech option is chosen.
        ShadowTextToSpeech tts = shadowOf(home(a).tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        choose(a, R.id.ttsLayout);
        return tts;
    }

    static void media(String file, int duration) {
        // MediaInfo takes the duration in milliseconds and a preparation delay of zero, so a
        // registered file prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "/" + file + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    static void assertPlays(String file, MediaPlayer player) {
        // Comparing data sources checks which chapter file the player was given.
        assertEquals(DataSource.toDataSource(AUDIO + "/" + file + ".mp3"), shadowOf(player).getDataSource());
    }

    @Test
    public void speechReadsTheChapterVerseByVerseAndTheControlsMove() {
        MainActivity a = open(18, 0);
        ShadowTextToSpeech tts = startSpeech(a);
        // Opening book 18, chapter 0 starts speech at its first verse. The counters are one-based,
        // and the test expects six verses.
        assertEquals(spoken(18, 0, 0), tts.getLastSpokenText());
        assertEquals("1", text(a, R.id.textCurrentVerse));
        assertEquals("6", text(a, R.id.textTotalVerse));

        // A finished utterance must move speech to the next verse and show that verse's text.
        tts.getUtteranceProgressListener().onDone("UniqueID");
        assertEquals(spoken(18, 0, 1), tts.getLastSpokenText());
        assertEquals(spoken(18, 0, 1), text(a, R.id.playingVerse));
        assertEquals("2", text(a, R.id.textCurrentVerse));
        // A range callback from 4 to 9 must mark exactly those characters with a background span,
        // while the verse text stays the same.
        tts.getUtteranceProgressListener().onRangeStart("UniqueID", 4, 9, 0);
        Spanned marked = (Spanned) ((TextView) a.findViewById(R.id.playingVerse)).getText();
        BackgroundColorSpan mark = marked.getSpans(0, marked.length(), BackgroundColorSpan.class)[0];
        assertEquals(spoken(18, 0, 1), marked.toString());
        assertEquals(4, marked.getSpanStart(mark));
        assertEquals(9, marked.getSpanEnd(mark));

        // Fast-forward and rewind move by one verse. Next and previous change chapter and restart
        // at verse 0.
        a.findViewById(R.id.ttsImageFastForward).performClick();
        assertEquals(spoken(18, 0, 2), tts.getLastSpokenText());
        a.findViewById(R.id.ttsImageFastRewind).performClick();
        assertEquals(spoken(18, 0, 1), tts.getLastSpokenText());

        a.findViewById(R.id.ttsImageNext).performClick();
        assertEquals(spoken(18, 1, 0), tts.getLastSpokenText());
        assertEquals("2", text(a, R.id.txtChapterNo));
        a.findViewById(R.id.ttsImagePrevious).performClick();
        assertEquals(spoken(18, 0, 0), tts.getLastSpokenText());
        assertEquals("1", text(a, R.id.txtChapterNo));

        // Starting at verse 0, five presses reach index 5, the sixth and last verse. The other
        // three presses leave it there and show the toast.
        for (int i = 0; i < 8; i++) a.findViewById(R.id.ttsImageFastForward).performClick();
        assertEquals(spoken(18, 0, 5), tts.getLastSpokenText());
        assertEquals("You are at the last verse", ShadowToast.getTextOfLatestToast());

        // Closing the speech panel must stop the engine.
        a.findViewById(R.id.cancelDialog).performClick();
        assertTrue(tts.isStopped());
    }

    @Test
    public void mp3PlaysTheStoredChapterTogglesAndMovesToTheNext() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        // File names are the one-based book padded to two digits followed by the chapter padded to
        // three, so book 42, chapter 1 becomes 43002.
        media("43002", 185000);
        media("43003", 3725000);
        MainActivity a = open(42, 1);
        choose(a, R.id.mp3Layout);
        MediaPlayer player = home(a).getMediaPlayer();
        assertPlays("43002", player);
        assertTrue(player.isPlaying());
        // 185000 ms is 185 seconds, shown as 3:05.
        assertEquals("3:05", text(a, R.id.mp3TextTotalduration));

        a.findViewById(R.id.mp3ImagePlayPause).performClick();
        assertFalse(player.isPlaying());
        a.findViewById(R.id.mp3ImagePlayPause).performClick();
        assertTrue(player.isPlaying());

        a.findViewById(R.id.mp3ImageNext).performClick();
        // Next is expected to hand over a new player, so the reference is read again.
        player = home(a).getMediaPlayer();
        assertPlays("43003", player);
        assertTrue(player.isPlaying());
        assertEquals("3", text(a, R.id.mp3TextChapterNo));
        // 3725000 ms is one hour, two minutes and five seconds, which the test expects as 1:2:05.
        assertEquals("1:2:05", text(a, R.id.mp3TextTotalduration));
    }

    @Test
    public void thePlayerOpensOnTheChapterOnScreenAndNextSetsTheSeekBarToTheNewDuration() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("19003", 1000);
        media("19004", 5000);
        MainActivity a = open(18, 2);
        // Storing a chapter count of 20 lets next move past this chapter.
        a.getSharedPreferences("bibleLite", 0).edit().putInt("ChapterCount", 20).apply();
        choose(a, R.id.mp3Layout);
        // Tapping the book name starts the full-screen player. The test builds it from the started
        // intent, which must carry the chapter on screen, so it plays 19003.
        a.findViewById(R.id.mp3TextBookName).performClick();
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertPlays("19003", player.mediaPlayer);
        // The button shows the pause icon while playing, and a press switches it to the play icon.
        assertEquals(R.drawable.ic_pause, icon(player));
        player.findViewById(R.id.imageNext).performClick();
        assertPlays("19004", player.mediaPlayer);
        // The seek bar's maximum must follow the new file's 5000 ms duration.
        assertEquals(5000, ((SeekBar) player.findViewById(R.id.playerSeekBar)).getMax());
        assertEquals(R.drawable.ic_pause, icon(player));
        player.findViewById(R.id.imagePlayPause).performClick();
        assertEquals(R.drawable.ic_play, icon(player));
    }

    static int icon(AudioPlayerActivity player) {
        // Reads the resource the play/pause drawable was created from, which tells the two icons
        // apart.
        return shadowOf(((ImageView) player.findViewById(R.id.imagePlayPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fileNamesPadBookAndChapterAndTimesShowMinutesAndSeconds() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("01001", 9000);
        media("01002", 1000);
        media("01010", 60000);
        MainActivity a = open(0, 0);
        a.getSharedPreferences("bibleLite", 0).edit().putInt("ChapterCount", 20).apply();
        choose(a, R.id.mp3Layout);
        assertPlays("01001", home(a).getMediaPlayer());
        // 9000 ms shows as 0:09, with seconds padded to two digits.
        assertEquals("0:09", text(a, R.id.mp3TextTotalduration));
        // Next goes by the value stored under Chapter in bibleLite: with 9 stored, it plays file
        // 01010.
        a.getSharedPreferences("bibleLite", 0).edit().putInt("Chapter", 9).apply();
        a.findViewById(R.id.mp3ImageNext).performClick();
        assertPlays("01010", home(a).getMediaPlayer());
        assertEquals("1:00", text(a, R.id.mp3TextTotalduration));

        media("19001", 1000);
        media("19002", 1000);
        media("19003", 1000);
        media("19010", 1000);
        media("19100", 1000);
        MainActivity b = open(18, 0);
        // A count of 150 allows three-digit chapters, so chapter 100 needs no padding: file 19100,
        // shown as 100.
        b.getSharedPreferences("bibleLite", 0).edit().putInt("ChapterCount", 150).apply();
        choose(b, R.id.mp3Layout);
        assertPlays("19001", home(b).getMediaPlayer());
        b.getSharedPreferences("bibleLite", 0).edit().putInt("Chapter", 9).apply();
        b.findViewById(R.id.mp3ImageNext).performClick();
        assertPlays("19010", home(b).getMediaPlayer());
        b.getSharedPreferences("bibleLite", 0).edit().putInt("Chapter", 99).apply();
        b.findViewById(R.id.mp3ImageNext).performClick();
        assertPlays("19100", home(b).getMediaPlayer());
        assertEquals("100", text(b, R.id.mp3TextChapterNo));
    }

    static void missing(String file) {
        // Registers an IOException for the address, so loading that file fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "/" + file + ".mp3"), new IOException("no file"));
    }

    @Test
    public void aChapterWhoseAudioFailsToLoadIsReported() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("43002", 1000);
        missing("43003");
        missing("43001");
        MainActivity a = open(42, 1);
        choose(a, R.id.mp3Layout);
        // 43003 fails to load, so next shows the failure toast.
        a.findViewById(R.id.mp3ImageNext).performClick();
        assertEquals("Unable to play this chapter", ShadowToast.getTextOfLatestToast());
        // Previous then plays 43002 again. A second previous reaches 43001, which also fails.
        a.findViewById(R.id.mp3ImagePrevious).performClick();
        assertPlays("43002", home(a).getMediaPlayer());
        // Clearing toasts makes sure the check below sees only the new one.
        ShadowToast.reset();
        a.findViewById(R.id.mp3ImagePrevious).performClick();
        assertEquals("Unable to play this chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheReaderReleasesSpeechAndPlayersAndDropsLateSpeechCallbacks() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("43002", 60000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("bookNum", 42).putExtra("chapterNum", 1)).setup();
        MainActivity a = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = startSpeech(a);
        // The listener is kept so callbacks can be fired after the activity is destroyed.
        UtteranceProgressListener speech = tts.getUtteranceProgressListener();
        a.findViewById(R.id.cancelDialog).performClick();
        choose(a, R.id.mp3Layout);
        MediaPlayer first = home(a).getMediaPlayer();
        a.findViewById(R.id.closeMp3Dialog).performClick();
        // After five seconds of idling, a next-task time of zero means no repeating update is
        // still queued once the MP3 panel closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        choose(a, R.id.mp3Layout);
        // Choosing MP3 again must have released the first player into END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        MediaPlayer second = home(a).getMediaPlayer();
        TextToSpeech engine = home(a).tts;
        // Destroying the activity must release the current player and shut down the speech engine.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertTrue(shadowOf(engine).isShutdown());
        // Late speech callbacks on the kept listener must post no work, as the empty queue after
        // idling shows.
        speech.onRangeStart("UniqueID", 0, 4, 0);
        speech.onDone("UniqueID");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theFullScreenPlayerPlaysThreeDigitChaptersReportsFailedLoadsAndReleasesOnLeaving() {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("19100", 1000);
        media("19101", 1000);
        missing("19099");
        missing("19102");
        // With no intent, the full-screen player reads book, chapter and chapter count from
        // bibleLite, so chapter 100 of book 18 plays 19100.
        RuntimeEnvironment.getApplication().getSharedPreferences("bibleLite", 0).edit().putInt("bookNum", 18)
                .putInt("chapterNum", 100).putInt("ChapterCount", 150).apply();
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        AudioPlayerActivity player = controller.get();
        assertPlays("19100", player.mediaPlayer);
        assertEquals("100", ((TextView) player.findViewById(R.id.textChapterNo)).getText().toString());
        player.findViewById(R.id.imageNext).performClick();
        assertPlays("19101", player.mediaPlayer);
        assertEquals("101", ((TextView) player.findViewById(R.id.textChapterNo)).getText().toString());
        // The first previous returns to 19100. The second reaches 19099, which fails, shows the
        // toast and leaves the total time at 0:00.
        player.findViewById(R.id.imagePrevious).performClick();
        player.findViewById(R.id.imagePrevious).performClick();
        assertEquals("Unable to play this chapter", ShadowToast.getTextOfLatestToast());
        assertEquals("0:00", ((TextView) player.findViewById(R.id.textTotalduration)).getText().toString());

        MediaPlayer last = player.mediaPlayer;
        // Destroy must release the last player and leave nothing scheduled on the looper.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        ShadowToast.reset();
        // A chapter whose file fails on the very first load is reported at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("bibleLite", 0).edit().putInt("chapterNum", 102).apply();
        Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        assertEquals("Unable to play this chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstAndLastVerseAndChapterStopAtTheEnds() {
        MainActivity a = open(0, 0);
        ShadowTextToSpeech tts = startSpeech(a);
        // Rewind at the first verse stays there, and previous at the first chapter shows a toast.
        a.findViewById(R.id.ttsImageFastRewind).performClick();
        assertEquals(spoken(0, 0, 0), tts.getLastSpokenText());
        a.findViewById(R.id.ttsImagePrevious).performClick();
        assertEquals("You are at start of the playlist", ShadowToast.getTextOfLatestToast());

        MainActivity b = open(42, 2);
        tts = startSpeech(b);
        assertEquals(spoken(42, 2, 0), tts.getLastSpokenText());
        // The test expects book 42, chapter index 2 to be the last chapter for speech, so next
        // shows a toast.
        b.findViewById(R.id.ttsImageNext).performClick();
        assertEquals("You are at the last of the playlist", ShadowToast.getTextOfLatestToast());

        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).putString("audioPath", AUDIO);
        media("43003", 1000);
        media("43002", 1000);
        b.findViewById(R.id.cancelDialog).performClick();
        choose(b, R.id.mp3Layout);
        assertPlays("43003", home(b).getMediaPlayer());
        // MP3 mode has its own end check and message, and previous still moves back to 43002.
        b.findViewById(R.id.mp3ImageNext).performClick();
        assertEquals("You are at the end of the playlist", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.mp3ImagePrevious).performClick();
        assertPlays("43002", home(b).getMediaPlayer());
    }
}
