/*
 * Shows the chapters of one book in a ViewPager and keeps two playback modes, spoken verses
 * through TextToSpeech and chapter MP3s through MediaPlayer, in step with the page the reader is
 * on. onCreate opens the database, themes the navigation drawer and reads book, chapter and verse
 * from the arguments into the public fields; onViewCreated then builds the pager adapter from
 * those fields, so onCreate must have set them first. Each page selection writes a history entry
 * and, when a player panel is visible, saves the 1-based chapter under "Chapter" in the
 * "bibleLite" preferences and restarts that player on the new chapter. The tts and mediaPlayer
 * fields are shared by the page listener, playAudio and the stop and pause helpers, and both are
 * stopped and released in onDestroy.
 */
package app.bible.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.database.DatabaseHelper;
import app.dialog.AppPreferences;
import app.dialog.DialogUtils;
import app.model.AppDataResponse;
import app.model.Verse;
import app.ui.chapter.ChapterListFragment;
import app.viewmodel.AppDataViewModel;

import com.google.android.material.navigation.NavigationView;
import com.veltevo.telugubibleoffline.R;
import com.veltevo.telugubibleoffline.views.CustomTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Also acts as the TextToSpeech init listener: the engine created in onViewCreated reports back
 * through onInit, which attaches the progress listener.
 */
public final class BibleHomeFragment extends Fragment implements TextToSpeech.OnInitListener {

    /**
     * Book, chapter and verse as passed in the arguments, or 0 when there are none; chapterNo is a
     * 0-based pager index, and chapterCount comes from the database for bookNo.
     */
    public Integer chapterCount = 0;
    public Integer bookNo = 0;
    public Integer chapterNo = 0;
    public Integer verseNo = 0;
    /**
     * Created in onViewCreated and shut down in onDestroy, so ttsStop and the page listener rely
     * on onViewCreated having run.
     */
    public TextToSpeech tts;
    /**
     * Replaced with a fresh player each time a chapter MP3 starts; the previous one is released
     * first.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The chapter being spoken, loaded from the database when a page is selected while the speech
     * panel is visible.
     */
    public List<Verse> verseList;
    /**
     * Index into verseList of the verse being spoken; page selection resets it to 0 so speech
     * starts at the first verse.
     */
    public int currentPosition;
    public DatabaseHelper dbHelper;
    public ChapterPagerAdapter homeBibleAdapter;
    /**
     * Reassigned to the same "bibleLite" preferences in onCreate, onViewCreated and the page
     * listener.
     */
    public SharedPreferences sharedPref;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The third argument is false so the inflated layout is not added to the container; the
        // fragment machinery adds it.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n", "ClickableViewAccessibility"})
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as listener makes the engine call onInit once it is ready, which
        // may come after this method returns.
        this.tts = new TextToSpeech(this.requireActivity(), this);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // Records a screen event through DialogUtils with fixed labels.
        DialogUtils.Companion.Flurry_Call("NKJV Bible",
                "com.veltevo.telugubibleoffline", "VerseListScreen");
        FragmentActivity activity = Objects.requireNonNull(this.getActivity());
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        // The boxed fields are unboxed here, so a null chapterCount from onCreate would throw at
        // this point.
        int chapterTotal = this.chapterCount;
        int book = this.bookNo;
        int verseNumber = this.verseNo;

        // The pager shows chapterTotal pages for the book, and the adapter receives the verse
        // number it starts with.
        this.homeBibleAdapter = new ChapterPagerAdapter(activity, childFragmentManager,
                -2, chapterTotal, book, verseNumber);
        viewPager.setAdapter(this.homeBibleAdapter);
        this.sharedPref = this.requireActivity().getSharedPreferences("bibleLite",
                Context.MODE_PRIVATE);
        // Set before the page listener is added, so jumping to the starting chapter does not fire
        // onPageSelected and does not start any playback.
        viewPager.setCurrentItem(this.chapterNo);

        // Records the starting position as history: deleteHistory is called before insertHistory
        // with the verse built from the argument fields.
        Verse verse = new Verse();
        verse.setBookNum(Objects.requireNonNull(this.bookNo));
        verse.setChapterNum(Objects.requireNonNull(this.chapterNo));
        verse.setVerseNum(Objects.requireNonNull(this.verseNo));
        DatabaseHelper helper = this.dbHelper;
        if (helper != null) {
            helper.deleteHistory();
        }

        helper = this.dbHelper;
        if (helper != null) {
            helper.insertHistory(verse);
        }

        // If a speech session from an earlier screen is still shown, speech is stopped, the panel
        // hidden and the play icon shown again.
        View ttsPanel = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.ttsActivity);
        if (ttsPanel.getVisibility() == View.VISIBLE) {
            Objects.requireNonNull(this.tts).stop();
            Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.ttsActivity)
                    .setVisibility(View.INVISIBLE);
            Activity current = this.getActivity();
            if (current != null) {
                AppCompatImageView playIcon = current.findViewById(ViewIds.playIcon);
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Same handling for a visible audio panel: tts is stopped, the panel hidden and the play
        // icon restored.
        View audioPanel = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.audioActivity);
        if (audioPanel.getVisibility() == View.VISIBLE) {
            Objects.requireNonNull(this.tts).stop();
            Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.audioActivity)
                    .setVisibility(View.INVISIBLE);
            Activity current = this.getActivity();
            if (current != null) {
                AppCompatImageView playIcon = current.findViewById(ViewIds.playIcon);
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Clicks on the activity's play icon go to AudioChooserClickListener, which receives this
        // fragment and the pager.
        Activity iconHost = this.getActivity();
        if (iconHost != null) {
            AppCompatImageView playIcon = iconHost.findViewById(ViewIds.playIcon);
            if (playIcon != null) {
                playIcon.setOnClickListener(new AudioChooserClickListener(this, viewPager));
            }
        }

        // Only onPageSelected does work; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the chapter label shows position + 1; page 0 shows "1".
                // Later steps read the chapter back from this label.
                Activity pageHost = BibleHomeFragment.this.getActivity();
                if (pageHost != null) {
                    CustomTextView chapterLabel = pageHost.findViewById(ViewIds.txtChapterNo);
                    if (chapterLabel != null) {
                        chapterLabel.setText(String.valueOf(position + 1));
                    }
                }

                // Unless ChapterListFragment holds a verse number of exactly 0, the adapter is
                // reset to verse 0 with underlining off before the new page is used.
                Integer selectedVerse = ChapterListFragment.Companion.getVerseNo();
                if (selectedVerse == null || selectedVerse != 0) {
                    BibleHomeFragment.this.refreshAdapter(0, false);
                }

                // Unlike onViewCreated, the chapter stored here is the newly selected pager
                // position, still 0-based.
                Verse verse = new Verse();
                verse.setBookNum(Objects.requireNonNull(BibleHomeFragment.this.bookNo));
                verse.setChapterNum(position);
                verse.setVerseNum(Objects.requireNonNull(BibleHomeFragment.this.verseNo));
                DatabaseHelper helper = BibleHomeFragment.this.dbHelper;
                if (helper != null) {
                    helper.deleteHistory();
                }

                helper = BibleHomeFragment.this.dbHelper;
                if (helper != null) {
                    helper.insertHistory(verse);
                }

                // Offline with the stored "0" entry at its default "0", the MP3 controls in this
                // fragment's view are hidden.
                if (!DialogUtils.Companion.isOnline(BibleHomeFragment.this.requireActivity())) {
                    String offlineFlag = AppPreferences.Companion
                            .getInstance(BibleHomeFragment.this.requireActivity()).getString("0", "0");
                    if ("0".equals(offlineFlag)) {
                        LinearLayoutCompat mp3Layout = BibleHomeFragment.this.getView().findViewById(ViewIds.mp3Layout);
                        if (mp3Layout != null) {
                            mp3Layout.setVisibility(View.GONE);
                        }
                    }
                }

                // Speech takes priority: the audio branch below runs only when the speech panel is
                // not visible, and a missing panel view throws in requireNonNull.
                Activity panelHost = BibleHomeFragment.this.getActivity();
                View ttsPanel = panelHost != null ? panelHost.findViewById(ViewIds.ttsActivity) : null;
                if (Objects.requireNonNull(ttsPanel).getVisibility() == View.VISIBLE) {
                    Activity host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatImageView ttsPlayPause = host.findViewById(ViewIds.ttsImagePlayPause);
                        if (ttsPlayPause != null) {
                            ttsPlayPause.setImageResource(R.drawable.ic_pause);
                        }
                    }

                    // This shows currentPosition + 1 from before the reset on the next line; the
                    // same label is set again after speech starts.
                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatTextView currentVerseText = host.findViewById(ViewIds.textCurrentVerse);
                        if (currentVerseText != null) {
                            currentVerseText.setText(String.valueOf(BibleHomeFragment.this.currentPosition + 1));
                        }
                    }

                    BibleHomeFragment.this.currentPosition = 0;
                    DatabaseHelper chapterHelper = BibleHomeFragment.this.dbHelper;
                    List<Verse> chapter;
                    // The chapter is loaded with the stored "bookNum" and the label minus 1.
                    // Selecting page 4 sets the label to "5", so getChapter receives 4, the pager
                    // index.
                    if (chapterHelper != null) {
                        SharedPreferences preferences = BibleHomeFragment.this.sharedPref;
                        Integer savedBook = preferences != null
                                ? preferences.getInt("bookNum", 0) : null;
                        host = BibleHomeFragment.this.getActivity();
                        CustomTextView chapterLabel = host != null ? host.findViewById(ViewIds.txtChapterNo) : null;
                        CharSequence chapterText = chapterLabel != null ? chapterLabel.getText() : null;
                        chapter = chapterHelper.getChapter(savedBook, Integer.parseInt(String.valueOf(chapterText)) - 1);
                    } else {
                        chapter = null;
                    }

                    // verseList stays null when there is no database helper, and the null checks
                    // below then skip the text changes.
                    BibleHomeFragment.this.verseList = chapter;
                    SharedPreferences preferences = BibleHomeFragment.this.sharedPref;
                    String bookName = String.valueOf(preferences != null
                            ? preferences.getString("bookName", "") : null);
                    host = BibleHomeFragment.this.getActivity();
                    CustomTextView chapterLabel = host != null ? host.findViewById(ViewIds.txtChapterNo) : null;
                    String chapterNum = String.valueOf(chapterLabel != null ? chapterLabel.getText() : null);

                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatTextView footerBookName = host.findViewById(ViewIds.textBookNameFooter);
                        if (footerBookName != null) {
                            footerBookName.setText(bookName);
                        }
                    }

                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatTextView footerChapterNo = host.findViewById(ViewIds.textChapterNoFooter);
                        if (footerChapterNo != null) {
                            footerChapterNo.setText(chapterNum);
                        }
                    }

                    // "Chapter" is saved as the 1-based label value, so page 4 stores 5.
                    BibleHomeFragment.this.sharedPref = BibleHomeFragment.this.requireActivity()
                            .getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
                    SharedPreferences chapterPrefs = BibleHomeFragment.this.sharedPref;
                    if (chapterPrefs != null) {
                        SharedPreferences.Editor editor = chapterPrefs.edit();
                        if (editor != null) {
                            host = BibleHomeFragment.this.getActivity();
                            CustomTextView currentLabel = host != null ? host.findViewById(ViewIds.txtChapterNo) : null;
                            CharSequence currentText = currentLabel != null ? currentLabel.getText() : null;
                            SharedPreferences.Editor chapterEditor = editor.putInt("Chapter",
                                    Integer.parseInt(String.valueOf(currentText)));
                            if (chapterEditor != null) {
                                chapterEditor.apply();
                            }
                        }
                    }

                    // The utterance id lets the progress listener attached in onInit tell which
                    // utterance its callbacks refer to.
                    HashMap<String, String> speechParams = new HashMap<>();
                    speechParams.put("utteranceId", "UniqueID");
                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatImageView imagePlayPause = host.findViewById(ViewIds.imagePlayPause);
                        if (imagePlayPause != null) {
                            imagePlayPause.setImageResource(R.drawable.ic_pause);
                        }
                    }

                    // Stopping first and speaking with QUEUE_FLUSH makes the new chapter replace
                    // anything still spoken from the previous page.
                    Objects.requireNonNull(BibleHomeFragment.this.tts).stop();

                    // Drop the space after sentence marks and quotes before the verse is spoken
                    List<Verse> verses = BibleHomeFragment.this.verseList;
                    // currentPosition is 0 here, so the first verse is edited; an empty chapter
                    // list makes get throw IndexOutOfBoundsException. The edits are written into
                    // the Verse object, so the later on-screen text also shows "Go.He said" rather
                    // than "Go. He said".
                    if (verses != null) {
                        Verse current = verses.get(BibleHomeFragment.this.currentPosition);
                        if (current != null) {
                            current.setContent(current.getContent().replace(". ", "."));
                        }
                    }

                    verses = BibleHomeFragment.this.verseList;
                    if (verses != null) {
                        Verse current = verses.get(BibleHomeFragment.this.currentPosition);
                        if (current != null) {
                            current.setContent(current.getContent().replace("? ", "?"));
                        }
                    }

                    verses = BibleHomeFragment.this.verseList;
                    if (verses != null) {
                        Verse current = verses.get(BibleHomeFragment.this.currentPosition);
                        if (current != null) {
                            current.setContent(current.getContent().replace("! ", "!"));
                        }
                    }

                    verses = BibleHomeFragment.this.verseList;
                    if (verses != null) {
                        Verse current = verses.get(BibleHomeFragment.this.currentPosition);
                        if (current != null) {
                            current.setContent(current.getContent().replace("\" ", "\""));
                        }
                    }

                    // A null verse is turned into the text "null" by String.valueOf before it is
                    // spoken.
                    TextToSpeech speech = Objects.requireNonNull(BibleHomeFragment.this.tts);
                    verses = BibleHomeFragment.this.verseList;
                    Verse spoken = verses != null ? verses.get(BibleHomeFragment.this.currentPosition) : null;
                    String content = spoken != null ? spoken.getContent() : null;
                    speech.speak(String.valueOf(content), TextToSpeech.QUEUE_FLUSH, speechParams);

                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        TextView playingVerse = host.findViewById(ViewIds.playingVerse);
                        if (playingVerse != null) {
                            verses = BibleHomeFragment.this.verseList;
                            Verse shown = verses != null ? verses.get(BibleHomeFragment.this.currentPosition) : null;
                            playingVerse.setText(String.valueOf(shown != null ? shown.getContent() : null));
                        }
                    }

                    // The total is the number of verses loaded for the chapter, while the current
                    // label counts from 1.
                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatTextView totalVerseText = host.findViewById(ViewIds.textTotalVerse);
                        if (totalVerseText != null) {
                            verses = BibleHomeFragment.this.verseList;
                            totalVerseText.setText(String.valueOf(verses != null ? verses.size() : null));
                        }
                    }

                    host = BibleHomeFragment.this.getActivity();
                    if (host != null) {
                        AppCompatTextView currentVerseText = host.findViewById(ViewIds.textCurrentVerse);
                        if (currentVerseText != null) {
                            currentVerseText.setText(String.valueOf(BibleHomeFragment.this.currentPosition + 1));
                        }
                    }
                } else {
                    // MP3 branch: it runs when only the audio panel is visible, and a missing
                    // audio panel view throws in requireNonNull.
                    Activity audioHost = BibleHomeFragment.this.getActivity();
                    View audioPanel = audioHost != null ? audioHost.findViewById(ViewIds.audioActivity) : null;
                    if (Objects.requireNonNull(audioPanel).getVisibility() == View.VISIBLE) {
                        Activity host = BibleHomeFragment.this.getActivity();
                        if (host != null) {
                            AppCompatImageView mp3PlayPause = host.findViewById(ViewIds.mp3ImagePlayPause);
                            if (mp3PlayPause != null) {
                                mp3PlayPause.setImageResource(R.drawable.ic_pause);
                            }
                        }

                        // Book name and chapter text are copied into the audio panel before the
                        // file name is built from the same chapter text.
                        SharedPreferences preferences = BibleHomeFragment.this.sharedPref;
                        String bookName = String.valueOf(preferences != null
                                ? preferences.getString("bookName", "") : null);
                        host = BibleHomeFragment.this.getActivity();
                        CustomTextView chapterLabel = host != null ? host.findViewById(ViewIds.txtChapterNo) : null;
                        String chapterNum = String.valueOf(chapterLabel != null ? chapterLabel.getText() : null);

                        host = BibleHomeFragment.this.getActivity();
                        if (host != null) {
                            AppCompatTextView mp3BookName = host.findViewById(ViewIds.mp3TextBookName);
                            if (mp3BookName != null) {
                                mp3BookName.setText(bookName);
                            }
                        }

                        host = BibleHomeFragment.this.getActivity();
                        if (host != null) {
                            AppCompatTextView mp3ChapterNo = host.findViewById(ViewIds.mp3TextChapterNo);
                            if (mp3ChapterNo != null) {
                                mp3ChapterNo.setText(chapterNum);
                            }
                        }

                        // Audio files are named by the two-digit book number and the three-digit chapter number
                        String fileName;
                        // The book comes from "bookNum" plus 1, so it is 1-based. Book and chapter
                        // are padded to 2 and 3 digits. Book 0 with chapter "5" gives "01" + "00"
                        // + "5" = "01005". Book 43 with chapter "12" gives "44" + "0" + "12" =
                        // "44012". Book 18 with chapter "119" gives "19119".
                        if (chapterNum.length() == 1
                                && String.valueOf(Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                .getInt("bookNum", 0) + 1).length() == 1) {
                            fileName = "0" + (Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                    .getInt("bookNum", 0) + 1) + "00" + chapterNum;
                        } else if (chapterNum.length() == 2
                                && String.valueOf(Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                .getInt("bookNum", 0) + 1).length() == 2) {
                            fileName = (Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                    .getInt("bookNum", 0) + 1) + "0" + chapterNum;
                        } else if (chapterNum.length() == 1
                                && String.valueOf(Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                .getInt("bookNum", 0) + 1).length() == 2) {
                            fileName = (Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                    .getInt("bookNum", 0) + 1) + "00" + chapterNum;
                        } else if (chapterNum.length() == 2
                                && String.valueOf(Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                .getInt("bookNum", 0) + 1).length() == 1) {
                            fileName = "0" + (Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                    .getInt("bookNum", 0) + 1) + "0" + chapterNum;
                        } else if (chapterNum.length() == 3) {
                            // Any three-digit chapter takes the book number zero-padded to two
                            // digits, so book 0 with chapter "150" gives "01150".
                            fileName = String.format(Locale.US, "%02d", Objects.requireNonNull(BibleHomeFragment.this.sharedPref)
                                    .getInt("bookNum", 0) + 1) + chapterNum;
                        } else {
                            // Any other pairing leaves an empty name, so the URL ends in "/.mp3"
                            // and the failure surfaces when the data source is set or prepared.
                            fileName = "";
                        }

                        // Saves the 1-based chapter under "Chapter", as the speech branch does.
                        SharedPreferences chapterPrefs = BibleHomeFragment.this.sharedPref;
                        if (chapterPrefs != null) {
                            SharedPreferences.Editor editor = chapterPrefs.edit();
                            if (editor != null) {
                                host = BibleHomeFragment.this.getActivity();
                                CustomTextView currentLabel = host != null ? host.findViewById(ViewIds.txtChapterNo) : null;
                                CharSequence currentText = currentLabel != null ? currentLabel.getText() : null;
                                SharedPreferences.Editor chapterEditor = editor.putInt("Chapter",
                                        Integer.parseInt(String.valueOf(currentText)));
                                if (chapterEditor != null) {
                                    chapterEditor.apply();
                                }
                            }
                        }

                        // The base path is the stored "audioPath", or an empty string when none is
                        // stored, giving URLs such as "/01005.mp3".
                        AppPreferences prefs = AppPreferences.Companion.getInstance(BibleHomeFragment.this.requireActivity());
                        String audioUrl = prefs.getString("audioPath", "") + "/" + fileName + ".mp3";
                        // The old player is reset and released before being replaced, so only the
                        // newest player holds audio resources.
                        if (BibleHomeFragment.this.getMediaPlayer() != null) {
                            Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).reset();
                            Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).release();
                        }

                        BibleHomeFragment.this.setMediaPlayer(new MediaPlayer());
                        Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).setAudioStreamType(AudioManager.STREAM_MUSIC);

                        // prepare is synchronous, so duration and seek bar maximum are read after
                        // the source is ready and before or just after start.
                        try {
                            if (BibleHomeFragment.this.getMediaPlayer() != null) {
                                Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).setDataSource(audioUrl);
                                Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).prepare();
                                host = BibleHomeFragment.this.getActivity();
                                if (host != null) {
                                    AppCompatTextView totalDuration = host.findViewById(ViewIds.mp3TextTotalduration);
                                    if (totalDuration != null) {
                                        totalDuration.setText(BibleHomeFragment.this.milliSecondsToTimer(
                                                Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).getDuration()));
                                    }
                                }

                                Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).start();
                                host = BibleHomeFragment.this.getActivity();
                                if (host != null) {
                                    AppCompatSeekBar seekBar = host.findViewById(ViewIds.mp3PlayerSeekBar);
                                    if (seekBar != null) {
                                        seekBar.setMax(Objects.requireNonNull(BibleHomeFragment.this.getMediaPlayer()).getDuration());
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // When setting the source or preparing fails with an IOException, the
                            // button is set back to the play icon, since nothing is playing.
                            e.printStackTrace();
                            AppCompatImageView mp3PlayPause = BibleHomeFragment.this.requireActivity().findViewById(ViewIds.mp3ImagePlayPause);
                            if (mp3PlayPause != null) {
                                mp3PlayPause.setImageResource(R.drawable.ic_play);
                            }
                        }
                    }
                }

                // Online only: "adType" 1 shows the first interstitial kind and 2 the second; any
                // other value shows none.
                if (DialogUtils.Companion.isOnline(Objects.requireNonNull(BibleHomeFragment.this.getActivity()))) {
                    if (AppPreferences.Companion.getInstance(Objects.requireNonNull(BibleHomeFragment.this.getActivity()))
                            .getInt("adType", 0) == 1) {
                        DialogUtils.Companion.showInterstitialAd(Objects.requireNonNull(BibleHomeFragment.this.getActivity()));
                    } else if (AppPreferences.Companion.getInstance(Objects.requireNonNull(BibleHomeFragment.this.getActivity()))
                            .getInt("adType", 0) == 2) {
                        DialogUtils.Companion.showFacebookInterstitialAd(Objects.requireNonNull(BibleHomeFragment.this.getActivity()));
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onViewCreated, which relies on the fields, database helper and preferences
        // set here.
        super.onCreate(savedInstanceState);
        FragmentActivity activity = Objects.requireNonNull(this.getActivity());
        // The database is opened and its table created before any chapter count or history call
        // uses the helper.
        this.dbHelper = new DatabaseHelper(activity);
        DatabaseHelper helper = this.dbHelper;
        if (helper != null) {
            helper.openDatabase();
        }

        helper = this.dbHelper;
        if (helper != null) {
            helper.createTable();
        }

        ColorStateList colors;
        // Night mode gives the drawer a black background with white item text and icons, otherwise
        // a white background with black ones.
        if (AppPreferences.Companion.getInstance(this.requireActivity()).getBoolean("nightModeOn")) {
            NavigationView navBackground = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navBackground != null) {
                navBackground.setBackgroundColor(Color.parseColor("#000000"));
            }

            // Each of the four state sets maps to the same colour, so item text and icons keep one
            // colour whether enabled, unchecked or pressed.
            int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled},
                    {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
            colors = new ColorStateList(states, new int[]{Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE});
            NavigationView navText = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navText != null) {
                navText.setItemTextColor(colors);
            }

            NavigationView navIcons = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navIcons != null) {
                navIcons.setItemIconTintList(colors);
            }
        } else {
            NavigationView navBackground = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navBackground != null) {
                navBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled},
                    {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
            colors = new ColorStateList(states, new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK});
            NavigationView navText = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navText != null) {
                navText.setItemTextColor(colors);
            }

            NavigationView navIcons = Objects.requireNonNull(this.getActivity()).findViewById(ViewIds.nav_view);
            if (navIcons != null) {
                navIcons.setItemIconTintList(colors);
            }
        }

        // Missing keys in the arguments read as 0, the same values used when there are no
        // arguments at all.
        if (this.getArguments() != null) {
            this.bookNo = Objects.requireNonNull(this.getArguments()).getInt("bookNum");
            helper = this.dbHelper;
            Integer chapterTotal;
            if (helper != null) {
                chapterTotal = helper.getChapterCount(Objects.requireNonNull(this.bookNo));
            } else {
                chapterTotal = null;
            }

            // The chapter count depends on bookNo, so the book is read before the count is looked
            // up.
            this.chapterCount = chapterTotal;
            this.chapterNo = Objects.requireNonNull(this.getArguments()).getInt("chapterNum");
            this.verseNo = Objects.requireNonNull(this.getArguments()).getInt("verseNum");
        } else {
            this.bookNo = 0;
            this.chapterNo = 0;
            this.verseNo = 0;
            helper = this.dbHelper;
            Integer chapterTotal;
            if (helper != null) {
                chapterTotal = helper.getChapterCount(Objects.requireNonNull(this.bookNo));
            } else {
                chapterTotal = null;
            }

            this.chapterCount = chapterTotal;
        }

        // The chapter count is shared under "ChapterCount"; unboxing below throws if the lookup
        // returned null.
        this.sharedPref = this.requireActivity().getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        SharedPreferences preferences = this.sharedPref;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                int chapterTotal = this.chapterCount;
                SharedPreferences.Editor chapterCountEditor = editor.putInt("ChapterCount", chapterTotal);
                if (chapterCountEditor != null) {
                    chapterCountEditor.apply();
                }
            }
        }
    }

    /**
     * Playback and speech are stopped and released so they do not continue after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped before release, and tts is stopped before shutdown, so neither
        // keeps running once the fragment is destroyed.
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
            player.release();
        }

        TextToSpeech speech = this.tts;
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // On failure no progress listener is attached.
        if (status == TextToSpeech.SUCCESS) {
            // The listener receives this fragment so its callbacks can work with the same tts and
            // verse state.
            Objects.requireNonNull(this.tts).setOnUtteranceProgressListener(new SpeechProgressListener(this));
        }
    }

    /**
     * Both values are pushed into the adapter before notifyDataSetChanged, so rebuilt pages see
     * the new verse and underline setting together.
     */
    public final void refreshAdapter(int verseNum, boolean shouldUnderLine) {
        ChapterPagerAdapter adapter = this.homeBibleAdapter;
        if (adapter != null) {
            adapter.setVerseNum(verseNum);
        }

        adapter = this.homeBibleAdapter;
        if (adapter != null) {
            adapter.setShouldUnderLine(shouldUnderLine);
        }

        adapter = this.homeBibleAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-binds the pages with the adapter's current verse and underline settings unchanged.
     */
    public final void refreshAdapter() {
        ChapterPagerAdapter adapter = this.homeBibleAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats a duration as [h:]m:ss, with minutes not padded. 3725000 ms gives hours 1, remainder
     * 125000, minutes 2, seconds 5, so "1:2:05"; 65000 ms gives "1:05".
     */
    final String milliSecondsToTimer(long mSec) {
        long hourMillis = 3600000;
        int hours = (int) (mSec / hourMillis);
        long remainder = mSec % hourMillis;
        // The cast applies to remainder, which is below one hour and fits in an int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000 / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    final void playAudio() {
        // The app data fetched through the ViewModel is used only for its audio base path, as the
        // default when no "audioPath" is stored.
        AppDataViewModel appDataViewModel = new ViewModelProvider(this).get(AppDataViewModel.class);
        AppDataResponse appData = appDataViewModel.fetchAppData("com.veltevo.telugubibleoffline");

        // The old player is released here, after a stop if it is playing.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }

        // Book numbers are stored 0-based, so 1 is added: a stored 4 becomes "5".
        SharedPreferences preferences = this.sharedPref;
        String bookNum = String.valueOf(preferences != null
                ? preferences.getInt("bookNum", 0) + 1 : null);
        preferences = this.sharedPref;
        String chapterNum = null;
        if (preferences != null) {
            // The chapter on screen, as the audio panel shows it: the stored "chapterNum" is the
            // pager's most recently created page, which at a book's last chapter is the one before.
            chapterNum = String.valueOf(((CustomTextView) this.requireActivity().findViewById(ViewIds.txtChapterNo)).getText());
        }

        // A chapter label of "0" is played as chapter 1.
        if ("0".equals(chapterNum)) {
            chapterNum = "1";
        }

        // Audio files are named by the two-digit book number and the three-digit chapter number
        String fileName;
        // Book "5" with chapter "7" gives "05007", and book "23" with chapter "7" gives "23007".
        if (chapterNum.length() == 1 && bookNum.length() == 1) {
            fileName = "0" + bookNum + "00" + chapterNum;
        } else if (chapterNum.length() == 2 && bookNum.length() == 2) {
            fileName = bookNum + "0" + chapterNum;
        } else if (chapterNum.length() == 1 && bookNum.length() == 2) {
            fileName = bookNum + "00" + chapterNum;
        } else if (chapterNum.length() == 2 && bookNum.length() == 1) {
            fileName = "0" + bookNum + "0" + chapterNum;
        } else if (chapterNum.length() == 3) {
            // Three-digit chapters pad only a one-digit book: book "5" with chapter "119" gives
            // "05119".
            fileName = (bookNum.length() == 1 ? "0" : "") + bookNum + chapterNum;
        } else {
            // Any other pairing gives an empty name and a URL ending in "/.mp3".
            fileName = "";
        }

        // A new player is built for every call, replacing the one released above.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AppPreferences prefs = AppPreferences.Companion.getInstance(this.requireActivity());
        AppDataResponse.Data data = appData != null ? appData.getData() : null;
        String audioBasePath = data != null ? data.getAudioBasePath() : null;
        // The stored audioPath wins over the fetched base path, which is only the default.
        String audioUrl = prefs.getString("audioPath", audioBasePath) + "/" + fileName + ".mp3";

        try {
            if (this.mediaPlayer == null) {
                return;
            }

            this.mediaPlayer.setDataSource(audioUrl);
            // prepare blocks until the source is ready; the duration label and seek bar maximum
            // both use the prepared player's duration.
            this.mediaPlayer.prepare();
            Activity activity = this.getActivity();
            if (activity != null) {
                AppCompatTextView totalDuration = activity.findViewById(ViewIds.mp3TextTotalduration);
                if (totalDuration != null) {
                    totalDuration.setText(this.milliSecondsToTimer(this.mediaPlayer.getDuration()));
                }
            }

            this.mediaPlayer.start();
            activity = this.getActivity();
            if (activity != null) {
                AppCompatSeekBar seekBar = activity.findViewById(ViewIds.mp3PlayerSeekBar);
                if (seekBar != null) {
                    seekBar.setMax(this.mediaPlayer.getDuration());
                }
            }
        } catch (IOException e) {
            // An IOException from the source or prepare is only logged, and the new player is left
            // unstarted.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists or it is not playing; a stopped MediaPlayer must be
     * prepared again before it can restart.
     */
    public final void mp3Stop() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                this.mediaPlayer.stop();
            }
        }
    }

    /**
     * Pausing keeps the player prepared, so it can resume from the same point.
     */
    public final void mp3Pause() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    /**
     * The page listener swaps players through this getter and the setter below.
     */
    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * requireNonNull throws if tts has not been created, so this must not run before
     * onViewCreated.
     */
    public final void ttsStop() {
        TextToSpeech speech = Objects.requireNonNull(this.tts);
        if (speech.isSpeaking()) {
            Objects.requireNonNull(this.tts).stop();
        }
    }
}
