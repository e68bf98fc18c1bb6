/*
 * Starts text-to-speech reading of the chapter shown on screen and wires up the player panel's
 * controls. onClick dismisses the sheet, shows and colours the panel, loads the chapter's verses
 * into the fragment's verseList, resets currentPosition to 0, saves the chapter under "Chapter" in
 * the "bibleLite" preferences and speaks verse 0. It then attaches listeners for cancel,
 * play/pause, forward, rewind, next chapter and previous chapter. Those listeners exist only after
 * this click and share the fragment's verseList, currentPosition, tts, sharedPref, chapterCount,
 * bookNo and verseNo. Each verse's text is edited in place before it is spoken, and every
 * utterance flushes the speech queue.
 */
package app.bible.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltevo.telugubibleoffline.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ViewIds;
import app.database.DatabaseHelper;
import app.model.Verse;
import app.dialog.AppPreferences;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

/* Closes the dialog, starts reading the current chapter aloud and wires up the player controls. */
public final class DialogStartListener implements View.OnClickListener {
    /**
     * Source of all the shared playback state. Its fragment field holds the verse list, the
     * position, the speech engine, the preferences and the database helper, and its viewPager is
     * moved one page by the next and previous chapter buttons. Nothing is copied out of it, so
     * every handler below sees the others' changes at once.
     */
    public final AudioChooserClickListener chooser;
    /**
     * Bottom sheet that offers the start action. onClick dismisses it as its first step, before
     * any of the player panel's views are touched.
     */
    public final BottomSheetDialog dialog;

    /**
     * Only stores the two references. Nothing is read from the fragment until the click, so
     * fragment state that changes between construction and the click is picked up then.
     */
    public DialogStartListener(AudioChooserClickListener chooser, BottomSheetDialog dialog) {
        this.chooser = chooser;
        this.dialog = dialog;
    }

    /**
     * Runs on each press of the start control. It prepares the panel, loads and labels the
     * chapter, speaks its first verse, then attaches new anonymous listeners to the six player
     * controls. A view holds a single click listener, so pressing start again replaces the
     * listeners from the earlier press rather than stacking them. Any state those old listeners
     * left behind, such as currentPosition, is reset here.
     */
    @Override
    public final void onClick(View view) {
        // Everything after this step works on views of the hosting activity, not on the dialog, so
        // the sheet can be closed before the panel is set up.
        this.dialog.dismiss();
        // getActivity is fetched again before each lookup instead of being kept in a local. Each
        // lookup is skipped when the fragment has no activity or the id is not found, so one
        // missing view only drops that step and the rest of the setup still runs.
        Activity activity = chooser.fragment.getActivity();
        if (activity != null) {
            // The panel is found through the activity, so it must be in the activity's view
            // hierarchy. A panel that exists only inside the dismissed sheet would not be found.
            View ttsActivity = activity.findViewById(ViewIds.ttsActivity);
            if (ttsActivity != null) {
                ttsActivity.setVisibility(View.VISIBLE);
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            ImageView playIcon = activity.findViewById(ViewIds.playIcon);
            if (playIcon != null) {
                // The icon keeps its place in the layout while hidden.
                playIcon.setVisibility(View.INVISIBLE);
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            // The pause icon is set because speech starts further down in this same call. The
            // play/pause handler flips the icon to play when it stops speech, and the forward and
            // rewind handlers set it back to pause.
            AppCompatImageView playPause = activity.findViewById(ViewIds.ttsImagePlayPause);
            if (playPause != null) {
                playPause.setImageResource(R.drawable.ic_pause);
            }
        }
        // Night mode takes precedence over the theme colour. With "nightModeOn" set, the panel is
        // painted black. Otherwise it uses the saved "themeColor" string, falling back to
        // "#2089F6" when the key is missing. Color.parseColor throws IllegalArgumentException for
        // a string it cannot parse, and requireActivity throws IllegalStateException if the
        // fragment is detached.
        if (AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getBoolean("nightModeOn")) {
            activity = chooser.fragment.getActivity();
            if (activity != null) {
                View ttsActivity = activity.findViewById(ViewIds.ttsActivity);
                if (ttsActivity != null) {
                    ttsActivity.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
        } else {
            activity = chooser.fragment.getActivity();
            if (activity != null) {
                View ttsActivity = activity.findViewById(ViewIds.ttsActivity);
                if (ttsActivity != null) {
                    ttsActivity.setBackgroundColor(Color.parseColor(
                            AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getString("themeColor", "#2089F6")));
                }
            }
        }
        // A newly started chapter always begins at index 0. After forward presses, the other
        // handlers treat currentPosition as one past the verse last spoken; at 0, the verse at 0
        // is itself the one being spoken.
        chooser.fragment.currentPosition = 0;
        // The same "bibleLite" file is used by every handler in this
        // class.
        chooser.fragment.sharedPref = chooser.fragment.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = chooser.fragment.sharedPref;
        // This is the stored "bookNum" plus one, so a missing key, read as 0, gives 1. It is null
        // only when no preferences object is held.
        Integer bookNum = sharedPreferences != null ? Integer.valueOf(sharedPreferences.getInt("bookNum", 0) + 1) : null;
        sharedPreferences = chooser.fragment.sharedPref;
        // String.valueOf turns a null into the four-letter text "null", and the footer would then
        // show that word. A missing key gives the empty default instead.
        String bookName = String.valueOf(sharedPreferences != null ? sharedPreferences.getString("bookName", "") : null);
        DatabaseHelper databaseHelper = chooser.fragment.dbHelper;
        List<Verse> chapter;
        // Without a database helper, verseList becomes null. Every later lookup then yields null
        // content, which String.valueOf renders as the word "null".
        if (databaseHelper != null) {
            sharedPreferences = chooser.fragment.sharedPref;
            // The query uses the raw stored "bookNum", without the addition made to bookNum above.
            Integer currentBookNum = sharedPreferences != null ? Integer.valueOf(sharedPreferences.getInt("bookNum", 0)) : null;
            activity = chooser.fragment.getActivity();
            AppCompatTextView chapterNoView;
            CharSequence chapterNoText;
            // The chapter number is taken from the header text view, not from preferences, so the
            // chapter played is the one currently displayed.
            if (activity != null && (chapterNoView = activity.findViewById(ViewIds.txtChapterNo)) != null) {
                chapterNoText = chapterNoView.getText();
            } else {
                chapterNoText = null;
            }
            // The header number is lowered by one before the query, so a header of "5" asks
            // getChapter for 4. The header must hold plain digits. A missing view yields the text
            // "null", and any non-numeric text makes Integer.parseInt throw NumberFormatException
            // before verseList is replaced.
            chapter = databaseHelper.getChapter(currentBookNum, Integer.parseInt(String.valueOf(chapterNoText)) - 1);
        } else {
            chapter = null;
        }
        // This replaces the list every handler below reads. The Verse objects in it are later
        // edited in place by the punctuation passes, so the edits remain for as long as this list
        // is kept.
        chooser.fragment.verseList = chapter;
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            TextView textView = activity.findViewById(ViewIds.textCurrentVerse);
            if (textView != null) {
                // currentPosition was set to 0 just above, so this always shows "1".
                textView.setText(String.valueOf(chooser.fragment.currentPosition + 1));
            }
        }
        activity = chooser.fragment.getActivity();
        AppCompatTextView chapterNoView;
        CharSequence chapterNoText;
        if (activity != null && (chapterNoView = activity.findViewById(ViewIds.txtChapterNo)) != null) {
            chapterNoText = chapterNoView.getText();
        } else {
            chapterNoText = null;
        }
        // The footer gets the header text unchanged, for example "5", while the query above used
        // the parsed value minus one, 4.
        String chapterNo = String.valueOf(chapterNoText);
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            TextView textView = activity.findViewById(ViewIds.textBookNameFooter);
            if (textView != null) {
                textView.setText(bookName);
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            TextView textView = activity.findViewById(ViewIds.textChapterNoFooter);
            if (textView != null) {
                textView.setText(chapterNo);
            }
        }
        // The displayed chapter is saved under "Chapter" because the next and previous chapter
        // handlers take their starting point from this key, not from the header view. Without this
        // write they would step from whatever value an earlier session left.
        chooser.fragment.sharedPref = chooser.fragment.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        sharedPreferences = chooser.fragment.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                activity = chooser.fragment.getActivity();
                CharSequence savedChapterText;
                if (activity != null && (chapterNoView = activity.findViewById(ViewIds.txtChapterNo)) != null) {
                    savedChapterText = chapterNoView.getText();
                } else {
                    savedChapterText = null;
                }
                // This is the same parse as the query, so a header of "5" is stored as 5.
                // Non-numeric text throws before apply runs, and nothing is saved.
                SharedPreferences.Editor chapterEditor = edit.putInt("Chapter", Integer.parseInt(String.valueOf(savedChapterText)));
                if (chapterEditor != null) {
                    chapterEditor.apply();
                }
            }
        }
        // An old-style parameter map for TextToSpeech.speak. "utteranceId" is the key the engine
        // reads the utterance id from. Every utterance in this class uses the same id "UniqueID",
        // so progress callbacks cannot tell one verse from another by id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("utteranceId", "UniqueID");
        // Remove the space after punctuation marks before the verse is spoken
        List<Verse> list = chooser.fragment.verseList;
        // Each of the four passes reads the verse's current text back from the list and writes the
        // result into the same Verse object, so the passes build on one another. Example: Amen.
        // Why? Go! "Yes" he said becomes Amen.Why?Go!"Yes"he said once all four have run.
        if (list != null) {
            Verse verse = list.get(chooser.fragment.currentPosition);
            if (verse != null) {
                List<Verse> verses = chooser.fragment.verseList;
                Verse current;
                String content;
                if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                    content = current.getContent();
                } else {
                    content = null;
                }
                // With ignoreCase false, StringsKt.replace swaps every literal occurrence of ". "
                // for ".", not just the first. A sentence with three full stops loses all three
                // spaces.
                verse.setContent(StringsKt.replace(content, ". ", ".", false));
            }
        }
        list = chooser.fragment.verseList;
        if (list != null) {
            Verse verse = list.get(chooser.fragment.currentPosition);
            if (verse != null) {
                List<Verse> verses = chooser.fragment.verseList;
                Verse current;
                String content;
                if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                    content = current.getContent();
                } else {
                    content = null;
                }
                // This pass sees text the full-stop pass has already changed, so ". ?" would
                // become ".?" over the two passes.
                verse.setContent(StringsKt.replace(content, "? ", "?", false));
            }
        }
        list = chooser.fragment.verseList;
        if (list != null) {
            Verse verse = list.get(chooser.fragment.currentPosition);
            if (verse != null) {
                List<Verse> verses = chooser.fragment.verseList;
                Verse current;
                String content;
                if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                    content = current.getContent();
                } else {
                    content = null;
                }
                // Only a space directly after "!" is removed. A space before the mark, as in "Go
                // !", is kept.
                verse.setContent(StringsKt.replace(content, "! ", "!", false));
            }
        }
        list = chooser.fragment.verseList;
        if (list != null) {
            Verse verse = list.get(chooser.fragment.currentPosition);
            if (verse != null) {
                List<Verse> verses = chooser.fragment.verseList;
                Verse current;
                String content;
                if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                    content = current.getContent();
                } else {
                    content = null;
                }
                // A space is removed after every double quote, opening or closing. So "a" b
                // becomes "a"b, and a quote followed by a space before a word also loses that
                // space.
                verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
            }
        }
        // tts must be created before the player is opened. A null field throws here.
        TextToSpeech tts = chooser.fragment.tts;
        if (tts == null) {
            throw new NullPointerException();
        }
        // The text is read back after all four passes, so the stripped version is spoken. If
        // verseList is null, String.valueOf makes the engine speak the word "null".
        list = chooser.fragment.verseList;
        Verse spoken;
        String content;
        if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
            content = spoken.getContent();
        } else {
            content = null;
        }
        // With QUEUE_FLUSH this utterance replaces anything already being spoken
        // rather than waiting behind it.
        tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
        // The on-screen verse is set from the same edited Verse, so the text shown matches the
        // text spoken. If the activity or the view is missing, the previous text stays.
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
            if (playingVerse != null) {
                list = chooser.fragment.verseList;
                Verse playing;
                String playingContent;
                if (list != null && (playing = list.get(chooser.fragment.currentPosition)) != null) {
                    playingContent = playing.getContent();
                } else {
                    playingContent = null;
                }
                playingVerse.setText(String.valueOf(playingContent));
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            // Cancelling stops speech and swaps the panel back for the play icon. It leaves
            // currentPosition, verseList and the pause icon as they are; the next start press
            // resets all three.
            ImageView cancelDialog = activity.findViewById(ViewIds.cancelDialog);
            if (cancelDialog != null) {
                cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        TextToSpeech tts = chooser.fragment.tts;
                        if (tts == null) {
                            throw new NullPointerException();
                        }
                        // stop cuts off the current utterance and discards anything queued, so
                        // nothing resumes after the panel is hidden.
                        tts.stop();
                        Activity activity = chooser.fragment.getActivity();
                        if (activity != null) {
                            ImageView playIcon = activity.findViewById(ViewIds.playIcon);
                            if (playIcon != null) {
                                playIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        activity = chooser.fragment.getActivity();
                        if (activity != null) {
                            View ttsActivity = activity.findViewById(ViewIds.ttsActivity);
                            if (ttsActivity != null) {
                                // The panel keeps its layout space and is
                                // made visible again on the next start.
                                ttsActivity.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            TextView totalVerse = activity.findViewById(ViewIds.textTotalVerse);
            if (totalVerse != null) {
                List<Verse> verses = chooser.fragment.verseList;
                // Shows verseList.size(), for example "31" for a chapter of 31 verses, or the word
                // "null" when no list was loaded.
                totalVerse.setText(String.valueOf(verses != null ? Integer.valueOf(verses.size()) : null));
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            ImageView playPauseButton = activity.findViewById(ViewIds.ttsImagePlayPause);
            if (playPauseButton != null) {
                // Uses isSpeaking as its only state. While speech runs, it stops it and shows the
                // play icon. Otherwise it shows pause and speaks a verse again from its beginning,
                // since stop keeps no resume point inside an utterance.
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        TextToSpeech tts = chooser.fragment.tts;
                        String playingContent = null;
                        if (tts == null) {
                            throw new NullPointerException();
                        }
                        // A verse that finished naturally also reports not speaking, so a press
                        // after the end of a verse replays it rather than doing nothing.
                        if (tts.isSpeaking()) {
                            Activity activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                AppCompatImageView playPause = activity.findViewById(ViewIds.ttsImagePlayPause);
                                if (playPause != null) {
                                    playPause.setImageResource(R.drawable.ic_play);
                                }
                            }
                            TextToSpeech speaking = chooser.fragment.tts;
                            if (speaking == null) {
                                throw new NullPointerException();
                            }
                            // After this stop, isSpeaking is false, so the next press takes the
                            // resume branch.
                            speaking.stop();
                        } else {
                            Activity activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                AppCompatImageView playPause = activity.findViewById(ViewIds.ttsImagePlayPause);
                                if (playPause != null) {
                                    playPause.setImageResource(R.drawable.ic_pause);
                                }
                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("utteranceId", "UniqueID");
                            TextView playingVerse;
                            // Picks the verse to resume. After a forward press, currentPosition
                            // points one past the verse last spoken, so index currentPosition - 1
                            // is that verse. Example: start speaks index 0, one forward press
                            // speaks index 1 and leaves 2, and play/pause then speaks index 1
                            // again. At 0, index 0 itself is used.
                            if (chooser.fragment.currentPosition > 0) {
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                // This and the following passes use the same index currentPosition
                                // - 1 as the first one. They must, or one verse would be partly
                                // stripped and another spoken.
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech speaker = chooser.fragment.tts;
                                if (speaker == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition - 1)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                // QUEUE_FLUSH is kept here even though stop has already emptied
                                // the queue, so the call behaves the same whichever way the branch
                                // was reached.
                                speaker.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                // These early returns only skip the on-screen text. The verse is
                                // already being spoken by this point.
                                if (activity == null) {
                                    return;
                                }
                                playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse == null) {
                                    return;
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse playing = list.get(chooser.fragment.currentPosition - 1);
                                    if (playing != null) {
                                        playingContent = playing.getContent();
                                    }
                                }
                            } else {
                                // Taken when currentPosition is 0, the state right after start or
                                // after rewinding to the top, so the first verse is replayed.
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech speaker = chooser.fragment.tts;
                                if (speaker == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                // Both branches end by speaking one verse and leave
                                // currentPosition unchanged, so pressing play/pause twice returns
                                // to the same place.
                                speaker.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                if (activity == null) {
                                    return;
                                }
                                playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse == null) {
                                    return;
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse playing = list.get(chooser.fragment.currentPosition);
                                    if (playing != null) {
                                        playingContent = playing.getContent();
                                    }
                                }
                            }
                            // Reached only when both the activity and the view were found. It
                            // shows the text just spoken, or "null" when verseList was null.
                            playingVerse.setText(String.valueOf(playingContent));
                        }
                    }
                });
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            // Advances one verse and speaks it. The bounds check uses the value before any
            // increment: with 10 verses, presses work until currentPosition reaches 10, and the
            // toast is shown after that.
            ImageView fastForward = activity.findViewById(ViewIds.ttsImageFastForward);
            if (fastForward != null) {
                fastForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Activity activity = chooser.fragment.getActivity();
                        if (activity != null) {
                            AppCompatImageView playPause = activity.findViewById(ViewIds.ttsImagePlayPause);
                            if (playPause != null) {
                                // The icon is set to pause because every accepted press starts
                                // speech, even if playback had been stopped with play/pause.
                                playPause.setImageResource(R.drawable.ic_pause);
                            }
                        }
                        int currentPosition = chooser.fragment.currentPosition;
                        List<Verse> verseList = chooser.fragment.verseList;
                        String playingContent = null;
                        if (verseList == null) {
                            // verseList must be loaded. A null list throws NullPointerException
                            // here, before the bounds check or any speech.
                            throw new NullPointerException();
                        }
                        if (currentPosition < verseList.size()) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("utteranceId", "UniqueID");
                            // At 0, the verse at index 0 is the one start already spoke, so the
                            // position is raised to 1 before the lookup and raised again after
                            // speaking. Example: the first press speaks index 1, shows "2" and
                            // leaves 2.
                            if (chooser.fragment.currentPosition == 0) {
                                chooser.fragment.currentPosition = chooser.fragment.currentPosition + 1;
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech tts = chooser.fragment.tts;
                                if (tts == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                // Each press flushes the queue, so pressing quickly skips through
                                // verses without each one being read to the end.
                                tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                    if (playingVerse != null) {
                                        list = chooser.fragment.verseList;
                                        if (list != null) {
                                            Verse playing = list.get(chooser.fragment.currentPosition);
                                            if (playing != null) {
                                                playingContent = playing.getContent();
                                            }
                                        }
                                        playingVerse.setText(String.valueOf(playingContent));
                                    }
                                }
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                    if (currentVerse != null) {
                                        // Shows the 1-based number of the verse just spoken, for
                                        // example "2" for index 1, before the position moves past
                                        // it.
                                        currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                    }
                                }
                                // This leaves currentPosition one past the verse just spoken.
                                // Play/pause and rewind both subtract one to find that verse
                                // again.
                                chooser.fragment.currentPosition = chooser.fragment.currentPosition + 1;
                            } else {
                                // From any position above 0, currentPosition already names the
                                // next unspoken verse, so that verse is spoken as it is and the
                                // position is raised afterwards. Example: at 2, index 2 is spoken,
                                // "3" is shown and the position becomes 3.
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech tts = chooser.fragment.tts;
                                if (tts == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                // Speaks the verse at the position before its increment. The last
                                // verse, at size - 1, is still reached, and the next press finds
                                // the position equal to the size.
                                tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                    if (playingVerse != null) {
                                        list = chooser.fragment.verseList;
                                        Verse playing;
                                        String shownContent;
                                        if (list != null && (playing = list.get(chooser.fragment.currentPosition)) != null) {
                                            shownContent = playing.getContent();
                                        } else {
                                            shownContent = null;
                                        }
                                        playingVerse.setText(String.valueOf(shownContent));
                                    }
                                }
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                    if (currentVerse != null) {
                                        // The same +1 display as in the branch above. At 2 this
                                        // shows "3" for index 2.
                                        currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                    }
                                }
                                chooser.fragment.currentPosition = chooser.fragment.currentPosition + 1;
                                // Keep a few verses ahead of the current one visible
                                int target = chooser.fragment.currentPosition + 3;
                                List<Verse> verses = chooser.fragment.verseList;
                                if (verses == null) {
                                    throw new NullPointerException();
                                }
                                RecyclerView recyclerView;
                                int position;
                                // Clamps the scroll target to the last index. Example with 20
                                // verses: after index 5 is spoken the position is 6 and the list
                                // scrolls to 9. After index 17 it is 18, 21 is out of range, and
                                // the list scrolls to 19. A first press from 0, handled by the
                                // branch above, does not scroll.
                                if (target < verses.size()) {
                                    recyclerView = chooser.fragment.getView()
                                            .findViewById(ViewIds.recyclerView);
                                    position = chooser.fragment.currentPosition + 3;
                                } else {
                                    recyclerView = chooser.fragment.getView()
                                            .findViewById(ViewIds.recyclerView);
                                    List<Verse> allVerses = chooser.fragment.verseList;
                                    if (allVerses == null) {
                                        throw new NullPointerException();
                                    }
                                    position = allVerses.size() - 1;
                                }
                                // Jumps without animation so that the item at that index is on
                                // screen. The list is taken from the fragment's own view, not from
                                // the activity.
                                recyclerView.scrollToPosition(position);
                            }
                        } else {
                            // currentPosition is left unchanged, so every
                            // further press shows the same toast.
                            Toast.makeText(chooser.fragment.requireActivity(), "You are at the last verse", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            // Steps back one verse and speaks it. Once off 0, it keeps currentPosition one past
            // the verse spoken, as forward does. At the top it replays index 0.
            ImageView fastRewind = activity.findViewById(ViewIds.ttsImageFastRewind);
            if (fastRewind != null) {
                fastRewind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Activity activity = chooser.fragment.getActivity();
                        if (activity != null) {
                            AppCompatImageView playPause = activity.findViewById(ViewIds.ttsImagePlayPause);
                            if (playPause != null) {
                                playPause.setImageResource(R.drawable.ic_pause);
                            }
                        }
                        // The same fixed utterance id as everywhere else. It is built once here
                        // because all three branches below speak with it.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("utteranceId", "UniqueID");
                        int position = chooser.fragment.currentPosition;
                        String playingContent = null;
                        // At 0 there is no earlier verse, so index 0 is spoken again, "1" is shown
                        // and the position stays 0. No toast appears in this case, unlike the
                        // branch below.
                        if (position == 0) {
                            List<Verse> list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                }
                            }
                            TextToSpeech tts = chooser.fragment.tts;
                            if (tts == null) {
                                throw new NullPointerException();
                            }
                            list = chooser.fragment.verseList;
                            Verse spoken;
                            String content;
                            if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                content = spoken.getContent();
                            } else {
                                content = null;
                            }
                            tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse != null) {
                                    list = chooser.fragment.verseList;
                                    if (list != null) {
                                        Verse playing = list.get(chooser.fragment.currentPosition);
                                        if (playing != null) {
                                            playingContent = playing.getContent();
                                        }
                                    }
                                    playingVerse.setText(String.valueOf(playingContent));
                                }
                            }
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                if (currentVerse != null) {
                                    currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                }
                            }
                        } else {
                            // The position is lowered first, then index currentPosition - 1 is
                            // spoken. Example: at 6 (index 5 last spoken, "6" shown) a press sets
                            // 5, speaks index 4 and shows "5".
                            chooser.fragment.currentPosition = chooser.fragment.currentPosition - 1;
                            // Reached when the position was 1 before the press, for example after
                            // rewinding from 2. It drops to 0, index 0 is spoken, "1" is shown and
                            // the first-verse toast appears. The next press then takes the branch
                            // at the top.
                            if (chooser.fragment.currentPosition <= 0) {
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech tts = chooser.fragment.tts;
                                if (tts == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    // This runs in the same order as in the other branches: speech
                                    // first, then the text and the verse number, then the toast.
                                    TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                    if (playingVerse != null) {
                                        list = chooser.fragment.verseList;
                                        if (list != null) {
                                            Verse playing = list.get(chooser.fragment.currentPosition);
                                            if (playing != null) {
                                                playingContent = playing.getContent();
                                            }
                                        }
                                        playingVerse.setText(String.valueOf(playingContent));
                                    }
                                }
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                    if (currentVerse != null) {
                                        currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                    }
                                }
                                Toast.makeText(chooser.fragment.requireActivity(),
                                        "You are at the first verse", Toast.LENGTH_SHORT).show();
                            } else {
                                // currentPosition is now at least 1 and still one past the verse
                                // to speak, so every pass and the speak call use index
                                // currentPosition - 1.
                                List<Verse> list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                    }
                                }
                                list = chooser.fragment.verseList;
                                if (list != null) {
                                    Verse verse = list.get(chooser.fragment.currentPosition - 1);
                                    if (verse != null) {
                                        List<Verse> verses = chooser.fragment.verseList;
                                        Verse current;
                                        String content;
                                        if (verses != null && (current = verses.get(chooser.fragment.currentPosition - 1)) != null) {
                                            content = current.getContent();
                                        } else {
                                            content = null;
                                        }
                                        verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                    }
                                }
                                TextToSpeech tts = chooser.fragment.tts;
                                if (tts == null) {
                                    throw new NullPointerException();
                                }
                                list = chooser.fragment.verseList;
                                Verse spoken;
                                String content;
                                if (list != null && (spoken = list.get(chooser.fragment.currentPosition - 1)) != null) {
                                    content = spoken.getContent();
                                } else {
                                    content = null;
                                }
                                tts.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                    if (playingVerse != null) {
                                        list = chooser.fragment.verseList;
                                        if (list != null) {
                                            Verse playing = list.get(chooser.fragment.currentPosition - 1);
                                            if (playing != null) {
                                                playingContent = playing.getContent();
                                            }
                                        }
                                        playingVerse.setText(String.valueOf(playingContent));
                                    }
                                }
                                activity = chooser.fragment.getActivity();
                                if (activity != null) {
                                    TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                    if (currentVerse != null) {
                                        // No +1 here. The spoken index is currentPosition - 1, and
                                        // its 1-based number is currentPosition itself. Example:
                                        // currentPosition 5 speaks index 4 and shows "5".
                                        currentVerse.setText(String.valueOf(chooser.fragment.currentPosition));
                                    }
                                }
                            }
                        }
                        // Scrolls to three items before the position, so 5 scrolls to 2. Below 3
                        // the list is left where it is, since a target below 0 would be out of
                        // range.
                        if (chooser.fragment.currentPosition >= 3) {
                            ((RecyclerView) chooser.fragment.getView().findViewById(ViewIds.recyclerView))
                                    .scrollToPosition(chooser.fragment.currentPosition - 3);
                        }
                    }
                });
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            // Moves to the following chapter within the bounds of the saved "Chapter" and
            // chapterCount. It moves the pager, records history, reloads verseList, speaks the new
            // chapter's first verse and saves the new number.
            ImageView nextButton = activity.findViewById(ViewIds.ttsImageNext);
            if (nextButton != null) {
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SharedPreferences preferences = chooser.fragment.sharedPref;
                        String playingContent = null;
                        Integer savedChapter;
                        if (preferences != null) {
                            savedChapter = preferences.getInt("Chapter", 0);
                        } else {
                            savedChapter = null;
                        }
                        // The chapter comes from preferences, not from the header view. It is the
                        // value start or an earlier chapter press saved, and a missing key is read
                        // as 0.
                        if (savedChapter == null) {
                            throw new NullPointerException();
                        }
                        int chapterValue = savedChapter;
                        Integer chapterCount = chooser.fragment.chapterCount;
                        // chapterCount must be filled in before the first press. A null value
                        // throws here, before anything changes.
                        if (chapterCount == null) {
                            throw new NullPointerException();
                        }
                        // Example: with "Chapter" 3 and chapterCount 50, the handler moves to
                        // chapter 4. Once "Chapter" equals chapterCount, only the last-of-playlist
                        // toast is shown.
                        if (chapterValue < chapterCount.intValue()) {
                            preferences = chooser.fragment.sharedPref;
                            Integer currentChapter;
                            if (preferences != null) {
                                currentChapter = preferences.getInt("Chapter", 0);
                            } else {
                                currentChapter = null;
                            }
                            if (currentChapter == null) {
                                throw new NullPointerException();
                            }
                            int chapterNo = currentChapter.intValue() + 1;
                            ViewPager viewPager = chooser.viewPager;
                            // The pager moves one page from its current item, not to a page
                            // computed from chapterNo. The two stay in step only while the chapter
                            // buttons are the only thing changing both.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            // The history record takes the new chapter number with the fragment's
                            // bookNo and verseNo. Both must be non-null, or the press throws after
                            // the pager has already moved but before history or the verse list
                            // change.
                            Verse history = new Verse();
                            Integer bookNo = chooser.fragment.bookNo;
                            if (bookNo == null) {
                                throw new NullPointerException();
                            }
                            history.setBookNum(bookNo);
                            history.setChapterNum(chapterNo);
                            Integer verseNo = chooser.fragment.verseNo;
                            if (verseNo == null) {
                                throw new NullPointerException();
                            }
                            history.setVerseNum(verseNo);
                            DatabaseHelper databaseHelper = chooser.fragment.dbHelper;
                            if (databaseHelper != null) {
                                // Delete runs before insert. In the reverse order, deleteHistory
                                // would act on the record just written.
                                databaseHelper.deleteHistory();
                            }
                            databaseHelper = chooser.fragment.dbHelper;
                            if (databaseHelper != null) {
                                databaseHelper.insertHistory(history);
                            }
                            chooser.fragment.currentPosition = 0;
                            chooser.fragment.sharedPref = chooser.fragment.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
                            preferences = chooser.fragment.sharedPref;
                            // chapterCount is refreshed from "ChapterCount", defaulting to 0, and
                            // the next press compares against this value.
                            chooser.fragment.chapterCount = preferences != null
                                    ? Integer.valueOf(preferences.getInt("ChapterCount", 0)) : null;
                            String strChapterNo = String.valueOf(chapterNo);
                            Activity activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView chapterNoView = activity.findViewById(ViewIds.txtChapterNo);
                                if (chapterNoView != null) {
                                    chapterNoView.setText(String.valueOf(chapterNo));
                                }
                            }
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView chapterNoFooter = activity.findViewById(ViewIds.textChapterNoFooter);
                                if (chapterNoFooter != null) {
                                    chapterNoFooter.setText(strChapterNo);
                                }
                            }
                            databaseHelper = chooser.fragment.dbHelper;
                            List<Verse> chapterVerses;
                            if (databaseHelper != null) {
                                Integer bookNumber = chooser.fragment.bookNo;
                                if (bookNumber == null) {
                                    throw new NullPointerException();
                                }
                                // The same chapter-minus-one convention as the start handler:
                                // chapter 4 is requested as 3.
                                chapterVerses = databaseHelper.getChapter(bookNumber, chapterNo - 1);
                            } else {
                                chapterVerses = null;
                            }
                            chooser.fragment.verseList = chapterVerses;
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView totalVerse = activity.findViewById(ViewIds.textTotalVerse);
                                if (totalVerse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    totalVerse.setText(String.valueOf(verses != null ? Integer.valueOf(verses.size())
                                            : null));
                                }
                            }
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                if (currentVerse != null) {
                                    // The position was reset to 0 above, so this shows "1" for the
                                    // first verse of the new chapter.
                                    currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                }
                            }
                            TextToSpeech tts = chooser.fragment.tts;
                            if (tts == null) {
                                throw new NullPointerException();
                            }
                            // An empty utterance with QUEUE_FLUSH discards whatever
                            // is still being read from the old chapter before the new chapter's
                            // first verse is queued.
                            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("utteranceId", "UniqueID");
                            List<Verse> list = chooser.fragment.verseList;
                            if (list != null) {
                                // The position was reset to 0, so the new chapter's first verse is
                                // stripped here. The new list's Verse objects have not been edited
                                // before this.
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                }
                            }
                            TextToSpeech speaker = chooser.fragment.tts;
                            if (speaker == null) {
                                throw new NullPointerException();
                            }
                            list = chooser.fragment.verseList;
                            Verse spoken;
                            String content;
                            if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                content = spoken.getContent();
                            } else {
                                content = null;
                            }
                            // The first verse of the new chapter replaces whatever the flush on
                            // the empty utterance cleared.
                            speaker.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse != null) {
                                    list = chooser.fragment.verseList;
                                    if (list != null) {
                                        Verse playing = list.get(chooser.fragment.currentPosition);
                                        if (playing != null) {
                                            playingContent = playing.getContent();
                                        }
                                    }
                                    playingVerse.setText(String.valueOf(playingContent));
                                }
                            }
                            // The new number is saved last, after speech starts. A press that
                            // throws earlier leaves the old "Chapter", and the next press steps
                            // from that old value.
                            chooser.fragment.sharedPref = chooser.fragment.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
                            SharedPreferences sp = chooser.fragment.sharedPref;
                            if (sp != null) {
                                SharedPreferences.Editor editor = sp.edit();
                                if (editor != null) {
                                    SharedPreferences.Editor chapterEditor = editor.putInt("Chapter", chapterNo);
                                    if (chapterEditor != null) {
                                        chapterEditor.apply();
                                    }
                                }
                            }
                        } else {
                            // Nothing else changes here. Position, list and speech all keep
                            // running on the current chapter.
                            Toast.makeText(chooser.fragment.requireActivity(),
                                    "You are at the last of the playlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        activity = chooser.fragment.getActivity();
        if (activity != null) {
            ImageView previousButton = activity.findViewById(ViewIds.ttsImagePrevious);
            if (previousButton != null) {
                // Mirror of the next-chapter handler going one chapter back: it reads "Chapter",
                // works out the target, moves the pager back, records history, reloads verseList,
                // speaks the first verse and saves the new number.
                previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SharedPreferences preferences = chooser.fragment.sharedPref;
                        String playingContent = null;
                        Integer savedChapter;
                        if (preferences != null) {
                            savedChapter = preferences.getInt("Chapter", 0);
                        } else {
                            savedChapter = null;
                        }
                        if (savedChapter == null) {
                            throw new NullPointerException();
                        }
                        // The target is one below the saved chapter: "Chapter" 4 gives 3. A saved
                        // 1, or a missing key read as 0, gives 0 or less.
                        int chapterNo = savedChapter.intValue() - 1;
                        // Chapter numbers here start at 1, so 0 means there is no earlier chapter
                        // to load, and the pager and history stay as they are.
                        if (chapterNo > 0) {
                            ViewPager viewPager = chooser.viewPager;
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                            Verse history = new Verse();
                            Integer bookNo = chooser.fragment.bookNo;
                            if (bookNo == null) {
                                throw new NullPointerException();
                            }
                            history.setBookNum(bookNo);
                            history.setChapterNum(chapterNo);
                            Integer verseNo = chooser.fragment.verseNo;
                            if (verseNo == null) {
                                throw new NullPointerException();
                            }
                            history.setVerseNum(verseNo);
                            DatabaseHelper databaseHelper = chooser.fragment.dbHelper;
                            if (databaseHelper != null) {
                                databaseHelper.deleteHistory();
                            }
                            databaseHelper = chooser.fragment.dbHelper;
                            if (databaseHelper != null) {
                                databaseHelper.insertHistory(history);
                            }
                            chooser.fragment.currentPosition = 0;
                            SharedPreferences sp = chooser.fragment.sharedPref;
                            // chapterCount is reloaded from the preferences object held before the
                            // fresh getSharedPreferences call on the next line. Both refer to the
                            // "bibleLite" file, so the value read is the same.
                            chooser.fragment.chapterCount = sp != null ? Integer.valueOf(sp.getInt("ChapterCount", 0)) : null;
                            chooser.fragment.sharedPref = chooser.fragment.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
                            String strChapterNo = String.valueOf(chapterNo);
                            Activity activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView chapterNoView = activity.findViewById(ViewIds.txtChapterNo);
                                if (chapterNoView != null) {
                                    chapterNoView.setText(String.valueOf(chapterNo));
                                }
                            }
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView chapterNoFooter = activity.findViewById(ViewIds.textChapterNoFooter);
                                if (chapterNoFooter != null) {
                                    chapterNoFooter.setText(strChapterNo);
                                }
                            }
                            databaseHelper = chooser.fragment.dbHelper;
                            List<Verse> chapterVerses;
                            if (databaseHelper != null) {
                                Integer bookNumber = chooser.fragment.bookNo;
                                if (bookNumber == null) {
                                    throw new NullPointerException();
                                }
                                // Chapter 3 is requested as 2, the same minus-one convention used
                                // by start and next.
                                chapterVerses = databaseHelper.getChapter(bookNumber, chapterNo - 1);
                            } else {
                                chapterVerses = null;
                            }
                            chooser.fragment.verseList = chapterVerses;
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView totalVerse = activity.findViewById(ViewIds.textTotalVerse);
                                if (totalVerse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    totalVerse.setText(String.valueOf(verses != null ? Integer.valueOf(verses.size())
                                            : null));
                                }
                            }
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView currentVerse = activity.findViewById(ViewIds.textCurrentVerse);
                                if (currentVerse != null) {
                                    currentVerse.setText(String.valueOf(chooser.fragment.currentPosition + 1));
                                }
                            }
                            TextToSpeech tts = chooser.fragment.tts;
                            if (tts == null) {
                                throw new NullPointerException();
                            }
                            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse shown;
                                    String shownContent;
                                    // The verse text is shown here before the punctuation passes.
                                    // A few lines below, it is set again to the stripped text once
                                    // speech starts.
                                    if (verses != null && (shown = verses.get(chooser.fragment.currentPosition)) != null) {
                                        shownContent = shown.getContent();
                                    } else {
                                        shownContent = null;
                                    }
                                    playingVerse.setText(String.valueOf(shownContent));
                                }
                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("utteranceId", "UniqueID");
                            List<Verse> list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, ". ", ".", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "? ", "?", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "! ", "!", false));
                                }
                            }
                            list = chooser.fragment.verseList;
                            if (list != null) {
                                Verse verse = list.get(chooser.fragment.currentPosition);
                                if (verse != null) {
                                    List<Verse> verses = chooser.fragment.verseList;
                                    Verse current;
                                    String content;
                                    if (verses != null && (current = verses.get(chooser.fragment.currentPosition)) != null) {
                                        content = current.getContent();
                                    } else {
                                        content = null;
                                    }
                                    verse.setContent(StringsKt.replace(content, "\" ", "\"", false));
                                }
                            }
                            TextToSpeech speaker = chooser.fragment.tts;
                            if (speaker == null) {
                                throw new NullPointerException();
                            }
                            list = chooser.fragment.verseList;
                            Verse spoken;
                            String content;
                            if (list != null && (spoken = list.get(chooser.fragment.currentPosition)) != null) {
                                content = spoken.getContent();
                            } else {
                                content = null;
                            }
                            // Spoken only after the queue was flushed by the empty utterance
                            // above, so nothing from the chapter left behind is still playing.
                            speaker.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, hashMap);
                            activity = chooser.fragment.getActivity();
                            if (activity != null) {
                                TextView playingVerse = activity.findViewById(ViewIds.playingVerse);
                                if (playingVerse != null) {
                                    list = chooser.fragment.verseList;
                                    if (list != null) {
                                        Verse playing = list.get(chooser.fragment.currentPosition);
                                        if (playing != null) {
                                            playingContent = playing.getContent();
                                        }
                                    }
                                    playingVerse.setText(String.valueOf(playingContent));
                                }
                            }
                            // Saves the new number so the next press of either chapter button
                            // steps from it. For example, after moving back from 4, the value 3 is
                            // stored.
                            SharedPreferences sharedPreferences = chooser.fragment.sharedPref;
                            if (sharedPreferences != null) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                if (edit != null) {
                                    SharedPreferences.Editor chapterEditor = edit.putInt("Chapter", chapterNo);
                                    if (chapterEditor != null) {
                                        chapterEditor.apply();
                                    }
                                }
                            }
                        } else {
                            // Nothing is changed when the saved chapter is already the first one;
                            // the current chapter keeps playing.
                            Toast.makeText(chooser.fragment.requireActivity(),
                                    "You are at start of the playlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
