/*
 * Starts a chapter's audio from a bottom-sheet choice and wires up the controls of the player
 * panel. A click dismisses the sheet. Only when DialogUtils reports the device online does it show
 * and colour the panel, put a new MediaPlayer on the fragment, fill the book and chapter labels
 * from the "bibleLite" preferences and the on-screen chapter number, and call playAudio(). It then
 * attaches listeners for close, play/pause, five-second skips, next and previous chapter and the
 * seek bar, and starts a one-second refresh loop on a Handler. Every listener reaches the
 * fragment's current player through getMediaPlayer() each time it runs. Next and Previous also
 * share the "Chapter" preference, which each of them reads and rewrites.
 */
package app.bible.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.veltevo.telugubibleoffline.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ViewIds;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.io.IOException;

/**
 * Each instance handles one sheet. It holds the sheet to close and the chooser whose fragment owns
 * the player and whose viewPager Next and Previous move. The listeners created in onClick capture
 * final locals of the call that made them, such as bookNum, chapterCount and capturedPrefs, so
 * they keep those values until the next click replaces the listeners.
 */
public final class PlayDialogClickListener implements View.OnClickListener {

    /**
     * Gives access to fragment, which owns the MediaPlayer, the host activity, playAudio() and
     * milliSecondsToTimer(), and to viewPager, which Next and Previous step forward or back by one
     * page.
     */
    public final AudioChooserClickListener chooser;
    /**
     * The sheet this listener was attached to. It is dismissed before the online check, so it
     * closes whether or not playback starts.
     */
    public final BottomSheetDialog dialog;

    /**
     * Only stores the two references. No view or player work happens until onClick runs.
     */
    public PlayDialogClickListener(AudioChooserClickListener chooser, BottomSheetDialog dialog) {
        this.chooser = chooser;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // requireActivity() throws IllegalStateException when the fragment is not attached, so
        // this check expects the click to arrive while the fragment is on screen. Each view lookup
        // below calls getActivity() again and quietly skips its step when the activity is null or
        // the view is absent.
        if (DialogUtils.Companion.isOnline(chooser.fragment.requireActivity())) {
            Activity host = chooser.fragment.getActivity();
            if (host != null) {
                // The panel becomes visible here, and the close button's listener later hides it
                // again as INVISIBLE.
                View audioPanel = host.findViewById(ViewIds.audioActivity);
                if (audioPanel != null) {
                    audioPanel.setVisibility(View.VISIBLE);
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                ImageView playIcon = host.findViewById(ViewIds.playIcon);
                if (playIcon != null) {
                    // The icon keeps its layout space.
                    playIcon.setVisibility(View.INVISIBLE);
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                AppCompatImageView playPause = host.findViewById(ViewIds.mp3ImagePlayPause);
                if (playPause != null) {
                    // The panel starts out showing the pause image because playback begins below.
                    // The play/pause listener then swaps between ic_pause and ic_play.
                    playPause.setImageResource(R.drawable.ic_pause);
                }
            }

            View audioView;
            // The nightModeOn flag picks the panel background: black in night mode, otherwise the
            // stored themeColor, with "#2089F6" when none is stored. Color.parseColor throws
            // IllegalArgumentException if the stored string is not a colour it can parse.
            boolean nightMode = AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getBoolean("nightModeOn");
            if (nightMode) {
                host = chooser.fragment.getActivity();
                if (host != null) {
                    audioView = host.findViewById(ViewIds.audioActivity);
                    if (audioView != null) {
                        audioView.setBackgroundColor(Color.parseColor("#000000"));
                    }
                }
            } else {
                host = chooser.fragment.getActivity();
                if (host != null) {
                    audioView = host.findViewById(ViewIds.audioActivity);
                    if (audioView != null) {
                        String themeColor = AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getString("themeColor", "#2089F6");
                        audioView.setBackgroundColor(Color.parseColor(themeColor));
                    }
                }
            }

            // The Runnable is stored in runnableRef.element so that its own body can post itself again.
            // An anonymous class cannot name itself when it is created, so the holder has to exist
            // first.
            final ObjectRef runnableRef = new ObjectRef();
            runnableRef.element = null;
            // new Handler() binds to the looper of the thread that runs onClick, which is the UI
            // thread for a click, so the refresh loop and its view updates run there. The close
            // button and the loop share this one handler, and that is what lets removeCallbacks
            // cancel the loop's pending post.
            final Handler handler = new Handler();
            host = chooser.fragment.getActivity();
            if (host != null) {
                // The close listener is attached before the runnable is built at the end of
                // onClick. It reads runnableRef.element only when clicked, by which time the
                // holder contains the running loop.
                ImageView closeButton = host.findViewById(ViewIds.closeMp3Dialog);
                if (closeButton != null) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Close stops the current player and the refresh loop, shows the play
                            // icon again and hides the panel as INVISIBLE. It does not release the
                            // player.
                            handler.removeCallbacks((Runnable) runnableRef.element);
                            MediaPlayer player = chooser.fragment.getMediaPlayer();
                            if (player != null) {
                                player.stop();
                            }

                            Activity current = chooser.fragment.getActivity();
                            if (current != null) {
                                ImageView playIcon = current.findViewById(ViewIds.playIcon);
                                if (playIcon != null) {
                                    playIcon.setVisibility(View.VISIBLE);
                                }
                            }

                            current = chooser.fragment.getActivity();
                            if (current != null) {
                                View audioPanel = current.findViewById(ViewIds.audioActivity);
                                if (audioPanel != null) {
                                    audioPanel.setVisibility(View.INVISIBLE);
                                }
                            }

                        }
                    });
                }
            }

            // A fresh player is put on the fragment before playAudio() is called further down. The
            // one from an earlier play is released first.
            if (chooser.fragment.getMediaPlayer() != null) {
                chooser.fragment.getMediaPlayer().release();
            }
            // From here on every step, including the listeners below, reaches the player through
            // getMediaPlayer() at the moment it runs. Swapping the instance on the fragment
            // therefore redirects all of them at once.
            chooser.fragment.setMediaPlayer(new MediaPlayer());
            SharedPreferences bibleLitePrefs = null;
            host = chooser.fragment.getActivity();
            if (host != null) {
                // The private "bibleLite" file supplies bookNum, bookName and ChapterCount, and it
                // receives the "Chapter" value written after playAudio().
                bibleLitePrefs = host.getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
            }

            // bookNum is stored zero-based, so a stored 0 becomes book 1 and a stored 18 becomes
            // book 19. With no host activity both values are null, and String.valueOf turns them
            // into the text "null", which the book label then shows.
            Integer bookNumber = bibleLitePrefs != null ? bibleLitePrefs.getInt("bookNum", 0) + 1 : null;
            String bookName = String.valueOf(bibleLitePrefs != null ? bibleLitePrefs.getString("bookName", "") : null);
            // An IntRef lets the Previous listener change this number after onClick has returned.
            // A plain local int would have to stay unchanged to be captured by the anonymous
            // class.
            final IntRef chapterNo = new IntRef();
            CharSequence chapterText = null;
            AppCompatTextView chapterView;
            host = chooser.fragment.getActivity();
            if (host != null) {
                chapterView = host.findViewById(ViewIds.txtChapterNo);
                if (chapterView != null) {
                    // The chapter is taken from the on-screen chapter label, not from preferences,
                    // so the audio matches whatever chapter is currently displayed.
                    chapterText = chapterView.getText();
                }
            }

            String chapterString = String.valueOf(chapterText);
            // Integer.parseInt throws NumberFormatException unless txtChapterNo holds plain
            // digits. A missing view gives the text "null" and fails here too. Text "0" is raised
            // to 1 for the panel label, while the stored value keeps the raw text.
            chapterNo.element = Integer.parseInt(chapterString);
            if (chapterNo.element == 0) {
                ++chapterNo.element;
            }

            // bibleLitePrefs is assigned twice, so it is not effectively final and the listener
            // classes below cannot capture it. capturedPrefs is the final copy they use instead.
            final SharedPreferences capturedPrefs = bibleLitePrefs;
            // ChapterCount is the upper bound for Next. Its default of 0 means Next never finds a
            // later chapter: with Chapter 3 the test 3 < 0 fails and the end-of-playlist toast
            // appears. When there is no activity this is null, and Next then throws
            // NullPointerException.
            final Integer chapterCount = bibleLitePrefs != null ? bibleLitePrefs.getInt("ChapterCount", 0) : null;
            String chapterLabel = String.valueOf(chapterNo.element);
            // bookNum is the text form used to build file names. Its length, one or two digits,
            // chooses the padding branch in Next and Previous.
            final String bookNum = String.valueOf(bookNumber);
            TextView labelView;
            host = chooser.fragment.getActivity();
            if (host != null) {
                labelView = host.findViewById(ViewIds.mp3TextBookName);
                if (labelView != null) {
                    labelView.setText(bookName);
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                labelView = host.findViewById(ViewIds.mp3TextChapterNo);
                if (labelView != null) {
                    // Shows the adjusted chapterNo.element, so a raw "0" appears here as "1".
                    labelView.setText(chapterLabel);
                }
            }

            // Called only after the fresh player is on the fragment and both panel labels are
            // filled.
            chooser.fragment.playAudio();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. A getInt("Chapter") in Next or Previous right afterwards therefore
            // already sees this value.
            if (capturedPrefs != null) {
                SharedPreferences.Editor editor = capturedPrefs.edit();
                if (editor != null) {
                    CharSequence savedChapterText = null;
                    host = chooser.fragment.getActivity();
                    if (host != null) {
                        chapterView = host.findViewById(ViewIds.txtChapterNo);
                        if (chapterView != null) {
                            savedChapterText = chapterView.getText();
                        }
                    }

                    // This saves the raw text of txtChapterNo, not chapterNo.element. A "0" in the view
                    // is therefore stored as 0, even though the label shows 1. Next and Previous
                    // both start from this stored value.
                    SharedPreferences.Editor chapterEditor = editor.putInt("Chapter", Integer.parseInt(String.valueOf(savedChapterText)));
                    if (chapterEditor != null) {
                        chapterEditor.apply();
                    }
                }
            }

            host = chooser.fragment.getActivity();
            ImageView controlButton;
            if (host != null) {
                controlButton = host.findViewById(ViewIds.mp3ImagePlayPause);
                if (controlButton != null) {
                    controlButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            AppCompatImageView playPause;
                            // Toggles on isPlaying(). A playing player is paused and the button
                            // shows ic_play; any other player is started and the button shows
                            // ic_pause. The player call happens before the view lookup, so if the
                            // activity or button is gone the playback state still changes and only
                            // the icon update is skipped.
                            MediaPlayer player = chooser.fragment.getMediaPlayer();
                            if (player == null) {
                                // throwNpe throws NullPointerException, and the throw null after
                                // it is never reached; it only ends the branch for Java's flow
                                // analysis. The same pair recurs throughout the listeners below
                                // wherever the fragment holds no player.
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            int icon;
                            if (player.isPlaying()) {
                                MediaPlayer playing = chooser.fragment.getMediaPlayer();
                                if (playing == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                playing.pause();
                                Activity current = chooser.fragment.getActivity();
                                if (current == null) {
                                    return;
                                }

                                playPause = current.findViewById(ViewIds.mp3ImagePlayPause);
                                if (playPause == null) {
                                    return;
                                }

                                icon = R.drawable.ic_play;
                            } else {
                                MediaPlayer paused = chooser.fragment.getMediaPlayer();
                                if (paused == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                paused.start();
                                Activity current = chooser.fragment.getActivity();
                                if (current == null) {
                                    return;
                                }

                                playPause = current.findViewById(ViewIds.mp3ImagePlayPause);
                                if (playPause == null) {
                                    return;
                                }

                                icon = R.drawable.ic_pause;
                            }

                            // A single setImageResource serves both branches through icon.
                            playPause.setImageResource(icon);
                        }
                    });
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                controlButton = host.findViewById(ViewIds.mp3ImageFastForward);
                if (controlButton != null) {
                    controlButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Jumps ahead 5000 ms from the current position: at 12000 ms it seeks
                            // to 17000 ms. The position is read and the seek issued on the player
                            // the fragment holds at click time.
                            MediaPlayer player = chooser.fragment.getMediaPlayer();
                            if (player != null) {
                                int position = player.getCurrentPosition() + 5000;
                                MediaPlayer seekPlayer = chooser.fragment.getMediaPlayer();
                                if (seekPlayer == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                seekPlayer.seekTo(position);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    });
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                controlButton = host.findViewById(ViewIds.mp3ImageNext);
                if (controlButton != null) {
                    controlButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            String fileName;
                            // Next plays the chapter after the saved "Chapter" value when that
                            // value is below ChapterCount, building a new player for it. Otherwise
                            // it only shows a toast. When offline, nothing changes except the
                            // connection toast.
                            if (DialogUtils.Companion.isOnline(chooser.fragment.requireActivity())) {
                                SharedPreferences preferences = capturedPrefs;
                                Integer savedChapter;
                                if (preferences != null) {
                                    savedChapter = preferences.getInt("Chapter", 0);
                                } else {
                                    savedChapter = null;
                                }

                                if (savedChapter == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                // Example: Chapter 4 with ChapterCount 50 passes the test and
                                // plays chapter 5. Chapter 50 fails it and shows the
                                // end-of-playlist toast.
                                int currentChapter = savedChapter;
                                Integer lastChapter = chapterCount;
                                if (lastChapter == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                if (currentChapter < lastChapter) {
                                    // Reads the same key again instead of reusing currentChapter.
                                    // Nothing writes "Chapter" between the two reads, so both hold
                                    // the same number, and nextChapter is one above it.
                                    int nextChapter = capturedPrefs.getInt("Chapter", 0) + 1;
                                    // The pager and the chapter label move before loading starts.
                                    // If setDataSource or prepare throws IOException, they stay
                                    // advanced, "Chapter" follows them and the user is told.
                                    chooser.viewPager.setCurrentItem(chooser.viewPager.getCurrentItem() + 1);
                                    // chapterToPlay drives both the file name and the panel label.
                                    // Its digit count, together with bookNum's, selects one of the
                                    // padding branches below.
                                    String chapterToPlay = String.valueOf(nextChapter);
                                    // File name: two-digit book number followed by three-digit chapter number
                                    if (chapterToPlay.length() == 1 && bookNum.length() == 1) {
                                        // Example: book "1", chapter "5" gives "01005".
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("0");
                                        builder.append(bookNum);
                                        builder.append("00");
                                        builder.append(chapterToPlay);
                                        fileName = builder.toString();
                                    } else if (chapterToPlay.length() == 2 && bookNum.length() == 2) {
                                        // Example: book "19", chapter "23" gives "19023".
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(bookNum);
                                        builder.append("0");
                                        builder.append(chapterToPlay);
                                        fileName = builder.toString();
                                    } else if (chapterToPlay.length() == 1 && bookNum.length() == 2) {
                                        // Example: book "19", chapter "5" gives "19005".
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(bookNum);
                                        builder.append("00");
                                        builder.append(chapterToPlay);
                                        fileName = builder.toString();
                                    } else if (chapterToPlay.length() == 2 && bookNum.length() == 1) {
                                        // Adding the char '0' to the String bookNum concatenates
                                        // them as text rather than adding numbers, so book "1",
                                        // chapter "23" gives "01023".
                                        fileName = '0' + bookNum + "0" + chapterToPlay;
                                    } else if (chapterToPlay.length() == 3) {
                                        // Book 19, chapter 119 gives "19119".
                                        fileName = (bookNum.length() == 1 ? "0" : "") + bookNum + chapterToPlay;
                                    } else {
                                        // A bookNum of "null" lands here. The path then ends in
                                        // "/.mp3".
                                        fileName = "";
                                    }

                                    // audioPath is read again on each click, with "" as the
                                    // default. An unset path therefore yields a name such as
                                    // "/01005.mp3".
                                    String filePath = AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getString("audioPath", "") + '/' + fileName + ".mp3";
                                    Activity textHost = chooser.fragment.getActivity();
                                    if (textHost != null) {
                                        TextView chapterNoView = textHost.findViewById(ViewIds.mp3TextChapterNo);
                                        if (chapterNoView != null) {
                                            chapterNoView.setText(chapterToPlay);
                                        }
                                    }
                                    MediaPlayer player;
                                    // The outgoing player is reset, then released, and a new
                                    // MediaPlayer replaces it on the fragment. The play/pause,
                                    // skip and seek listeners and the refresh loop switch to the
                                    // new instance automatically because they look it up on each
                                    // use.
                                    if (chooser.fragment.getMediaPlayer() != null) {
                                        MediaPlayer oldPlayer = chooser.fragment.getMediaPlayer();
                                        if (oldPlayer != null) {
                                            oldPlayer.reset();
                                            player = chooser.fragment.getMediaPlayer();
                                            if (player == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            player.release();
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    }

                                    chooser.fragment.setMediaPlayer(new MediaPlayer());
                                    player = chooser.fragment.getMediaPlayer();
                                    if (player != null) {
                                        // The stream type is set before setDataSource and prepare,
                                        // the order in which MediaPlayer applies it.
                                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                        try {
                                            if (chooser.fragment.getMediaPlayer() == null) {
                                                return;
                                            }

                                            MediaPlayer newPlayer = chooser.fragment.getMediaPlayer();
                                            if (newPlayer == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            newPlayer.setDataSource(filePath);
                                            newPlayer = chooser.fragment.getMediaPlayer();
                                            if (newPlayer != null) {
                                                // prepare() is the blocking form. It returns only
                                                // once the source is ready, so getDuration() below
                                                // has a value. It runs on the thread handling this
                                                // click.
                                                newPlayer.prepare();
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            Activity durationHost = chooser.fragment.getActivity();
                                            if (durationHost != null) {
                                                TextView durationView = durationHost.findViewById(ViewIds.mp3TextTotalduration);
                                                if (durationView != null) {
                                                    BibleHomeFragment fragment = chooser.fragment;
                                                    MediaPlayer durationPlayer = chooser.fragment.getMediaPlayer();
                                                    if (durationPlayer == null) {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }

                                                    // The total length in milliseconds is turned into
                                                    // timer text by the fragment. The refresh loop fills
                                                    // in the elapsed time shown next to it.
                                                    String totalduration = fragment.milliSecondsToTimer(durationPlayer.getDuration());
                                                    durationView.setText(totalduration);
                                                }
                                            }

                                            newPlayer = chooser.fragment.getMediaPlayer();
                                            if (newPlayer != null) {
                                                newPlayer.start();
                                                SharedPreferences.Editor chapterEditor = capturedPrefs.edit();
                                                if (chapterEditor != null) {
                                                    chapterEditor = chapterEditor.putInt("Chapter", nextChapter);
                                                    if (chapterEditor != null) {
                                                        chapterEditor.apply();
                                                        return;
                                                    }
                                                }

                                                return;
                                            }

                                            Intrinsics.throwNpe();
                                            throw null;
                                        } catch (IOException e) {
                                            // Only IOException is caught here. Other exceptions
                                            // from setDataSource or prepare are not handled in
                                            // this listener.
                                            e.printStackTrace();
                                            capturedPrefs.edit().putInt("Chapter", nextChapter).apply();
                                            Toast.makeText(chooser.fragment.requireActivity(), "Unable to play this chapter", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    // Reached when the saved chapter is equal to or above
                                    // ChapterCount.
                                    Toast.makeText(chooser.fragment.requireActivity(), "You are at the end of the playlist", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(chooser.fragment.requireActivity(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                controlButton = host.findViewById(ViewIds.mp3ImagePrevious);
                if (controlButton != null) {
                    controlButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            String fileName;
                            // Previous mirrors Next but steps back one chapter and one pager page.
                            // It refuses when the saved chapter is 1 or less: Chapter 1 gives 1 -
                            // 1 = 0, which fails the test and shows the start-of-playlist toast,
                            // and a stored 0 fails in the same way.
                            if (DialogUtils.Companion.isOnline(chooser.fragment.requireActivity())) {
                                SharedPreferences preferences = capturedPrefs;
                                final Integer savedChapter = preferences != null ? preferences.getInt("Chapter", 0) : null;
                                if (savedChapter == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                // Example: Chapter 7 passes because 6 > 0, and previousChapter
                                // becomes 6.
                                if (savedChapter - 1 > 0) {
                                    int previousChapter = capturedPrefs.getInt("Chapter", 0) - 1;
                                    chooser.viewPager.setCurrentItem(chooser.viewPager.getCurrentItem() - 1);
                                    // chapterNo.element follows the saved chapter, which Next and
                                    // paging move too.
                                    chapterNo.element = savedChapter;
                                    // The outer test guarantees savedChapter is at least 2, so
                                    // this branch is always entered. It leaves chapterNo.element
                                    // one below the saved chapter, the same number as
                                    // previousChapter: saved 7 gives 6.
                                    if (chapterNo.element > 1) {
                                        chapterNo.element = chapterNo.element - 1;
                                        String chapterToPlay = String.valueOf(previousChapter);
                                        // File name: two-digit book number followed by three-digit chapter number
                                        if (chapterToPlay.length() == 1 && bookNum.length() == 1) {
                                            // Example: stepping back from chapter 10 of book 2
                                            // gives chapter "9" and the name "02009".
                                            StringBuilder builder = new StringBuilder();
                                            builder.append("0");
                                            builder.append(bookNum);
                                            builder.append("00");
                                            builder.append(chapterToPlay);
                                            fileName = builder.toString();
                                        } else if (chapterToPlay.length() == 2 && bookNum.length() == 2) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(bookNum);
                                            builder.append("0");
                                            builder.append(chapterToPlay);
                                            fileName = builder.toString();
                                        } else if (chapterToPlay.length() == 1 && bookNum.length() == 2) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(bookNum);
                                            builder.append("00");
                                            builder.append(chapterToPlay);
                                            fileName = builder.toString();
                                        } else if (chapterToPlay.length() == 2 && bookNum.length() == 1) {
                                            fileName = '0' + bookNum + "0" + chapterToPlay;
                                        } else if (chapterToPlay.length() == 3) {
                                            // Example: book "1" with chapter "149" gives "01149",
                                            // and book "19" with chapter "149" gives "19149".
                                            fileName = (bookNum.length() == 1 ? "0" : "") + bookNum + chapterToPlay;
                                        } else {
                                            fileName = "";
                                        }

                                        Activity textHost = chooser.fragment.getActivity();
                                        if (textHost != null) {
                                            TextView chapterNoView = textHost.findViewById(ViewIds.mp3TextChapterNo);
                                            if (chapterNoView != null) {
                                                chapterNoView.setText(chapterToPlay);
                                            }
                                        }

                                        // As in Next, an unset audioPath yields a name that starts
                                        // with "/".
                                        String filePath = AppPreferences.Companion.getInstance(chooser.fragment.requireActivity()).getString("audioPath", "") + '/' + fileName + ".mp3";
                                        MediaPlayer player;
                                        if (chooser.fragment.getMediaPlayer() != null) {
                                            MediaPlayer oldPlayer = chooser.fragment.getMediaPlayer();
                                            if (oldPlayer != null) {
                                                oldPlayer.reset();
                                                player = chooser.fragment.getMediaPlayer();
                                                if (player == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }

                                                player.release();
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        }

                                        chooser.fragment.setMediaPlayer(new MediaPlayer());
                                        player = chooser.fragment.getMediaPlayer();
                                        if (player != null) {
                                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                            try {
                                                if (chooser.fragment.getMediaPlayer() == null) {
                                                    return;
                                                }

                                                MediaPlayer newPlayer = chooser.fragment.getMediaPlayer();
                                                if (newPlayer == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }

                                                newPlayer.setDataSource(filePath);
                                                newPlayer = chooser.fragment.getMediaPlayer();
                                                if (newPlayer != null) {
                                                    // As in Next, prepare() blocks until the source is
                                                    // ready, so the duration read below is available.
                                                    newPlayer.prepare();
                                                } else {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }

                                                Activity durationHost = chooser.fragment.getActivity();
                                                if (durationHost != null) {
                                                    TextView durationView = durationHost.findViewById(ViewIds.mp3TextTotalduration);
                                                    if (durationView != null) {
                                                        BibleHomeFragment fragment = chooser.fragment;
                                                        MediaPlayer durationPlayer = chooser.fragment.getMediaPlayer();
                                                        if (durationPlayer == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }

                                                        String totalduration = fragment.milliSecondsToTimer(durationPlayer.getDuration());
                                                        durationView.setText(totalduration);
                                                    }
                                                }

                                                newPlayer = chooser.fragment.getMediaPlayer();
                                                if (newPlayer != null) {
                                                    newPlayer.start();
                                                    SharedPreferences pref = capturedPrefs;
                                                    if (pref != null) {
                                                        SharedPreferences.Editor chapterEditor = pref.edit();
                                                        if (chapterEditor != null) {
                                                            // The saved chapter changes after start(), or on
                                                            // IOException, where the pager and the label have
                                                            // already moved back.
                                                            chapterEditor = chapterEditor.putInt("Chapter", previousChapter);
                                                            if (chapterEditor != null) {
                                                                chapterEditor.apply();
                                                            }
                                                            return;
                                                        }
                                                    }

                                                    return;
                                                }

                                                Intrinsics.throwNpe();
                                                throw null;
                                            } catch (IOException e) {
                                                // As in Next, the pager, label and "Chapter" all end
                                                // up on previousChapter even though loading failed,
                                                // and only IOException is caught.
                                                e.printStackTrace();
                                                capturedPrefs.edit().putInt("Chapter", previousChapter).apply();
                                                Toast.makeText(chooser.fragment.requireActivity(), "Unable to play this chapter", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    }
                                } else {
                                    // Shown when the saved chapter is 1 or below, including a
                                    // stored 0.
                                    Toast.makeText(chooser.fragment.requireActivity(), "You are at the start of the playlist", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(chooser.fragment.requireActivity(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                controlButton = host.findViewById(ViewIds.mp3ImageFastRewind);
                if (controlButton != null) {
                    controlButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            MediaPlayer player = chooser.fragment.getMediaPlayer();
                            if (player != null) {
                                // Steps back 5000 ms: at 12000 ms it seeks to 7000 ms, and at 3000
                                // ms the requested position is -2000.
                                int position = player.getCurrentPosition() - 5000;
                                MediaPlayer seekPlayer = chooser.fragment.getMediaPlayer();
                                if (seekPlayer == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                seekPlayer.seekTo(position);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    });
                }
            }

            host = chooser.fragment.getActivity();
            if (host != null) {
                SeekBar seekBar = host.findViewById(ViewIds.mp3PlayerSeekBar);
                if (seekBar != null) {
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                            // Only drags by the user cause a seek. The refresh loop's setProgress
                            // calls arrive with fromUser false and are ignored, so the loop never
                            // seeks the player to where it already is. progress is in milliseconds
                            // because the loop fills the bar from getCurrentPosition().
                            if (fromUser) {
                                MediaPlayer player = chooser.fragment.getMediaPlayer();
                                if (player == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                // A playing player is paused around the seek and then started
                                // again. A paused player only seeks and stays paused.
                                if (player.isPlaying()) {
                                    player = chooser.fragment.getMediaPlayer();
                                    if (player != null) {
                                        player.pause();
                                        player = chooser.fragment.getMediaPlayer();
                                        if (player != null) {
                                            player.seekTo(progress);
                                            player = chooser.fragment.getMediaPlayer();
                                            if (player != null) {
                                                player.start();
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    player = chooser.fragment.getMediaPlayer();
                                    if (player != null) {
                                        player.seekTo(progress);
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                }
                            }

                        }

                        // Nothing happens when a drag begins, because seeking is done on each
                        // progress change.
                        @Override
                        public void onStartTrackingTouch(SeekBar bar) {
                        }

                        // Nothing happens on release either, since the last onProgressChanged call
                        // has already performed the seek.
                        @Override
                        public void onStopTrackingTouch(SeekBar bar) {
                        }
                    });
                }
            }

            // Refreshes the seek bar and elapsed time every second while playing
            runnableRef.element = new Runnable() {
                // Each pass updates the views only while audio plays, then reschedules itself as
                // long as the fragment still holds a player. Paused audio keeps the loop alive
                // without changing the views.
                @Override
                public final void run() {
                    // The loop ends once the fragment is gone, and its player released.
                    if (!chooser.fragment.isAdded()) {
                        return;
                    }
                    // The player is looked up on every pass, so after Next or Previous swap in a
                    // new instance the loop follows it without being restarted.
                    MediaPlayer player = chooser.fragment.getMediaPlayer();
                    if (player == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        AppCompatSeekBar progressBar;
                        if (player.isPlaying()) {
                            Activity current = chooser.fragment.getActivity();
                            if (current != null) {
                                progressBar = current.findViewById(ViewIds.mp3PlayerSeekBar);
                                if (progressBar != null) {
                                    MediaPlayer positionPlayer = chooser.fragment.getMediaPlayer();
                                    if (positionPlayer == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    // Seek bar progress is the position in milliseconds, the same
                                    // unit that onProgressChanged passes back to seekTo.
                                    progressBar.setProgress(positionPlayer.getCurrentPosition());
                                }
                            }

                            current = chooser.fragment.getActivity();
                            if (current != null) {
                                TextView currentTimeView = current.findViewById(ViewIds.mp3TextCurrentTime);
                                if (currentTimeView != null) {
                                    BibleHomeFragment fragment = chooser.fragment;
                                    MediaPlayer positionPlayer = fragment.getMediaPlayer();
                                    if (positionPlayer == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    String currentDuration = fragment.milliSecondsToTimer(positionPlayer.getCurrentPosition());
                                    currentTimeView.setText(currentDuration);
                                }
                            }
                        }

                        // The runnable reads itself back from the shared holder in order to post
                        // again. The close button uses the same reference to remove it.
                        Object nextRun = runnableRef.element;
                        if (nextRun == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("runnable");
                            throw null;
                        }

                        // postDelayed with 1000 ms sets the refresh period. removeCallbacks from
                        // the close button cancels the pending post and so ends the loop.
                        handler.postDelayed((Runnable) nextRun, 1000L);
                    }
                }
            };
            // The first pass is posted rather than run directly, so it runs on the handler's
            // looper after onClick has returned.
            Object firstRun = runnableRef.element;
            if (firstRun == null) {
                Intrinsics.throwUninitializedPropertyAccessException("runnable");
                throw null;
            }
            handler.post((Runnable) firstRun);

        } else {
            // The dialog is already dismissed at this point.
            Toast.makeText(chooser.fragment.requireActivity(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

}
