/*
 * Plays the audio recording of one chapter and lets the user move through the chapters of the book
 * chosen elsewhere. The book index, book name, chapter number and chapter count are read from the
 * "bibleLite" preferences. Each chapter's number becomes a padded file name, which is joined to
 * the "audioPath" setting from AppPreferences to give an .mp3 location. onCreate plays the stored
 * chapter through playAudio, then wires play/pause, five-second skip, next/previous chapter and
 * seek-bar listeners, and starts a one-second refresh task. The next and previous listeners share
 * one chapter counter and swap out the mediaPlayer field, which every other listener reads when it
 * runs.
 */
package com.veltevo.telugubibleoffline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.dialog.AppPreferences;

import java.io.IOException;

public final class AudioPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    
    /**
     * Replaced whenever a chapter loads. The listeners and the refresh task read this field each
     * time they run, so they always act on the newest player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity, which is
     * the main thread that may touch the views.
     */
    public final Handler handler = new Handler();
    public Runnable runnable;
    public AppCompatImageView mImgBack;
    /**
     * Holds the "bibleLite" store that onCreate and playAudio read the book and chapter from.
     */
    public SharedPreferences sharedPref;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        this.mImgBack = findViewById(R.id.imgBack);
        // The back image is optional here, but every other view below is used without a null
        // check.
        if (this.mImgBack != null) {
            this.mImgBack.setOnClickListener(this);
        }

        // This first player only exists so the field is never null; playAudio releases it and
        // builds the one that actually plays.
        this.mediaPlayer = new MediaPlayer();
        this.sharedPref = this.getSharedPreferences("bibleLite", Context.MODE_PRIVATE);
        // The stored book index starts at 0, so 1 is added for display and for the file name. A
        // stored 0 gives book "1".
        Integer bookNum = this.sharedPref != null ? (this.sharedPref.getInt("bookNum", 0) + 1) : null;
        String bookName = String.valueOf(this.sharedPref != null ? this.sharedPref.getString("bookName", "") : null);
        // Single-element holder so the click listeners can change the current chapter.
        final Integer[] chapterNo = new Integer[1];
        chapterNo[0] = this.sharedPref != null ? this.sharedPref.getInt("chapterNum", 0) : null;
        // A stored chapter of 0 is treated as chapter 1, the same rule playAudio uses, so the
        // label and the audio agree.
        if (chapterNo[0] != null && chapterNo[0] == 0) {
            chapterNo[0] = chapterNo[0] + 1;
        }
        // Upper bound for the Next button; with a count of 50, Next stops once chapter 50 is
        // reached.
        final Integer chapterCount = this.sharedPref != null ? this.sharedPref.getInt("ChapterCount", 0) : null;
        final String chapterText = String.valueOf(chapterNo[0]);
        // Captured by the next and previous listeners; the book never changes on this screen, only
        // the chapter does.
        final String bookNo = String.valueOf(bookNum);
        TextView textBookNo = findViewById(R.id.textBookNo);
        StringBuilder bookNoBuilder = new StringBuilder();
        // The book label shows the number followed by a dot, for example "3.".
        bookNoBuilder.append(bookNo);
        bookNoBuilder.append(".");
        textBookNo.setText(bookNoBuilder.toString());
        TextView textBookName = findViewById(R.id.textBookName);
        textBookName.setText(bookName);
        StringBuilder chapterBuilder;
        TextView textChapterNo;
        // The chapter label is padded to three digits: 5 becomes "005", 12 becomes "012" and 119
        // stays "119".
        if (chapterText.length() == 1) {
            textChapterNo = findViewById(R.id.textChapterNo);
            chapterBuilder = new StringBuilder();
            chapterBuilder.append("00");
            chapterBuilder.append(chapterNo[0]);
            textChapterNo.setText(chapterBuilder.toString());
        } else if (chapterText.length() == 2) {
            textChapterNo = findViewById(R.id.textChapterNo);
            chapterBuilder = new StringBuilder();
            chapterBuilder.append('0');
            chapterBuilder.append(chapterNo[0]);
            textChapterNo.setText(chapterBuilder.toString());
        } else if (chapterText.length() == 3) {
            textChapterNo = findViewById(R.id.textChapterNo);
            textChapterNo.setText(chapterText);
        }
        // Starts playback before the controls are wired, so a tap can only ever reach a player
        // that playAudio has already prepared or tried to prepare.
        this.playAudio();
        AppCompatImageView imagePlayPause = findViewById(R.id.imagePlayPause);
        imagePlayPause.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View view) {
                    AppCompatImageView playPauseButton;
                    // Toggles between pause and start, and swaps the icon so it always shows the
                    // action the next tap will take.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton = findViewById(R.id.imagePlayPause);
                        playPauseButton.setImageResource(R.drawable.ic_play);
                    } else {
                        mediaPlayer.start();
                        playPauseButton = findViewById(R.id.imagePlayPause);
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                    }
            }
        });

        AppCompatImageView imageFastForward = findViewById(R.id.imageFastForward);
        imageFastForward.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public final void onClick(View v) {
                    // Jumps five seconds ahead of the current position, given in milliseconds.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
            }
        });
        AppCompatImageView imageNext = findViewById(R.id.imageNext);
        imageNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View view) {
                    // The icon is set to play first; it only switches to pause below once the new
                    // chapter has started, so it stays at play if loading fails.
                    AppCompatImageView playPauseButton = findViewById(R.id.imagePlayPause);
                    playPauseButton.setImageResource(R.drawable.ic_play);

                    // Advances only while below the stored chapter count; otherwise a toast says
                    // the end has been reached.
                    if (chapterNo[0] < chapterCount) {
                        Integer currentChapter = chapterNo[0];
                        chapterNo[0] = currentChapter != null ? currentChapter + 1 : null;
                        String newChapterText = String.valueOf(chapterNo[0]);
                        String urlString = "";
                        StringBuilder urlBuilder;
                        // Builds the same five-character name as playAudio: the book padded to two
                        // digits, then the chapter padded to three. For example, book 5 chapter 12
                        // gives "05012", and book 12 chapter 7 gives "12007".
                        if (!(newChapterText.length() == 1) || !(bookNo.length() == 1)) {
                            if (newChapterText.length() != 2 || bookNo.length() != 2) {
                                if (newChapterText.length() == 1 && bookNo.length() == 2) {
                                    urlBuilder = new StringBuilder();
                                    urlBuilder.append(bookNo);
                                    urlBuilder.append("00");
                                    urlBuilder.append(newChapterText);
                                    urlString = urlBuilder.toString();
                                } else if (newChapterText.length() == 2 && bookNo.length() == 1) {
                                    urlBuilder = new StringBuilder();
                                    urlBuilder.append("0");
                                    urlBuilder.append(bookNo);
                                    urlBuilder.append("0");
                                    urlBuilder.append(newChapterText);
                                    urlString = urlBuilder.toString();
                                } else if (newChapterText.length() == 3) {
                                    urlString = (bookNo.length() == 1 ? "0" : "") + bookNo + newChapterText;
                                }
                            } else {
                                urlBuilder = new StringBuilder();
                                urlBuilder.append(bookNo);
                                urlBuilder.append("0");
                                urlBuilder.append(newChapterText);
                                urlString = urlBuilder.toString();
                            }
                        } else {
                            urlBuilder = new StringBuilder();
                            urlBuilder.append("0");
                            urlBuilder.append(bookNo);
                            urlBuilder.append("00");
                            urlBuilder.append(newChapterText);
                            urlString = urlBuilder.toString();
                        }

                        // The file name is appended to the configured audio folder, for example
                        // "<audioPath>/05012.mp3".
                        String url = AppPreferences.Companion.getInstance(AudioPlayerActivity.this).getString("audioPath", "") + "/" + urlString + ".mp3";
                        TextView textChapterNo;
                        StringBuilder chapterBuilder;
                        // Updates the chapter label with the same three-digit padding used in
                        // onCreate.
                        if (newChapterText.length() == 1) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            chapterBuilder = new StringBuilder();
                            chapterBuilder.append("00");
                            chapterBuilder.append(chapterNo[0]);
                            textChapterNo.setText(chapterBuilder.toString());
                        } else if (newChapterText.length() == 2) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            chapterBuilder = new StringBuilder();
                            chapterBuilder.append('0');
                            chapterBuilder.append(chapterNo[0]);
                            textChapterNo.setText(chapterBuilder.toString());
                        } else if (newChapterText.length() == 3) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            textChapterNo.setText(newChapterText);
                        }

                        // The old player is reset and released before the field is replaced;
                        // otherwise its native resources would stay held.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }

                        mediaPlayer = new MediaPlayer();
                        // The stream type is set before setDataSource and prepare, while the
                        // player is still idle.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        TextView textTotalduration;
                        try {
                            if (mediaPlayer == null) {
                                return;
                            }

                            // setDataSource and then prepare must come before getDuration and
                            // start. prepare blocks the main thread until the file is ready.
                            mediaPlayer.setDataSource(url);
                            // prepare() is synchronous, so getDuration() is valid as soon as it
                            // returns. If setDataSource or prepare throws IOException, the new
                            // player stays unprepared and the user is told.
                            mediaPlayer.prepare();
                            textTotalduration = findViewById(R.id.textTotalduration);
                            // The seek bar's maximum is the duration in milliseconds, so the
                            // refresh task can set its progress straight to the player position.
                            textTotalduration.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                            ((AppCompatSeekBar) findViewById(R.id.playerSeekBar)).setMax(mediaPlayer.getDuration());
                            mediaPlayer.start();
                            // Reuses the icon fetched at the top of the listener, now that
                            // playback has begun.
                            playPauseButton.setImageResource(R.drawable.ic_pause);
                        } catch (IOException e) {
                            // On failure, the total-time label is reset to "0:00" and the chapter
                            // counter stays on the new chapter.
                            e.printStackTrace();
                            ((TextView) findViewById(R.id.textTotalduration)).setText(milliSecondsToTimer(0));
                            Toast.makeText(AudioPlayerActivity.this, "Unable to play this chapter", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Nothing is changed when already at the last chapter.
                        Toast.makeText(AudioPlayerActivity.this, "You are at the end of the playlist", Toast.LENGTH_SHORT).show();
                    }
            }
        });

       AppCompatImageView imagePrevious = findViewById(R.id.imagePrevious);
        imagePrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                    AppCompatImageView playPauseButton = findViewById(R.id.imagePlayPause);
                    playPauseButton.setImageResource(R.drawable.ic_play);

                    // Goes back only while above chapter 1, so the counter never goes below 1.
                    if (1 < chapterNo[0]) {
                        Integer currentChapter = chapterNo[0];
                        chapterNo[0] = currentChapter != null ? currentChapter - 1 : null;
                        String newChapterText = String.valueOf(chapterNo[0]);
                        String urlString = "";
                        StringBuilder urlBuilder;
                        // Same file-naming rules as in the Next listener. For example, book 1
                        // chapter 9 gives "01009".
                        if (!(newChapterText.length() == 1) || !(bookNo.length() == 1)) {
                            if (newChapterText.length() != 2 || bookNo.length() != 2) {
                                if (newChapterText.length() == 1 && bookNo.length() == 2) {
                                    urlBuilder = new StringBuilder();
                                    urlBuilder.append(bookNo);
                                    urlBuilder.append("00");
                                    urlBuilder.append(newChapterText);
                                    urlString = urlBuilder.toString();
                                } else if (newChapterText.length() == 2 && bookNo.length() == 1) {
                                    urlBuilder = new StringBuilder();
                                    urlBuilder.append("0");
                                    urlBuilder.append(bookNo);
                                    urlBuilder.append("0");
                                    urlBuilder.append(newChapterText);
                                    urlString = urlBuilder.toString();
                                } else if (newChapterText.length() == 3) {
                                    urlString = (bookNo.length() == 1 ? "0" : "") + bookNo + newChapterText;
                                }
                            } else {
                                urlBuilder = new StringBuilder();
                                urlBuilder.append(bookNo);
                                urlBuilder.append("0");
                                urlBuilder.append(newChapterText);
                                urlString = urlBuilder.toString();
                            }
                        } else {
                            urlBuilder = new StringBuilder();
                            urlBuilder.append("0");
                            urlBuilder.append(bookNo);
                            urlBuilder.append("00");
                            urlBuilder.append(newChapterText);
                            urlString = urlBuilder.toString();
                        }
                        StringBuilder chapterBuilder;
                        TextView textChapterNo;
                        // Pads the chapter label to three digits, exactly as in the Next listener.
                        if (newChapterText.length() == 1) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            chapterBuilder = new StringBuilder();
                            chapterBuilder.append("00");
                            chapterBuilder.append(chapterNo[0]);
                            textChapterNo.setText(chapterBuilder.toString());
                        } else if (newChapterText.length() == 2) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            chapterBuilder = new StringBuilder();
                            chapterBuilder.append('0');
                            chapterBuilder.append(chapterNo[0]);
                            textChapterNo.setText(chapterBuilder.toString());
                        } else if (newChapterText.length() == 3) {
                            textChapterNo = findViewById(R.id.textChapterNo);
                            textChapterNo.setText(newChapterText);
                        }

                        String url = AppPreferences.Companion.getInstance(AudioPlayerActivity.this).getString("audioPath", "") + "/" + urlString + ".mp3";
                        // Like Next, the old player is freed before a new one is assigned to the
                        // field.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }

                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        TextView textTotalduration;
                        try {
                            if (mediaPlayer == null) {
                                return;
                            }

                            mediaPlayer.setDataSource(url);
                            // Synchronous prepare; the duration below is read only after it
                            // succeeds.
                            mediaPlayer.prepare();
                            textTotalduration = findViewById(R.id.textTotalduration);
                            textTotalduration.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                            ((AppCompatSeekBar) findViewById(R.id.playerSeekBar)).setMax(mediaPlayer.getDuration());
                            mediaPlayer.start();
                            playPauseButton.setImageResource(R.drawable.ic_pause);
                        } catch (IOException e) {
                            // An unreadable or missing file ends here: the duration label shows
                            // "0:00" and a toast is shown.
                            e.printStackTrace();
                            ((TextView) findViewById(R.id.textTotalduration)).setText(milliSecondsToTimer(0));
                            Toast.makeText(AudioPlayerActivity.this, "Unable to play this chapter", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Shown when already at chapter 1; the current chapter keeps playing.
                        Toast.makeText(AudioPlayerActivity.this, "You are at the start of the playlist", Toast.LENGTH_SHORT).show();
                    }
            }
        });
        
        AppCompatImageView imagefastRewind = findViewById(R.id.imagefastRewind);
        imagefastRewind.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View v) {
                // Jumps five seconds back from the current position.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
            }
        });
        
        AppCompatSeekBar playerSeekBar = findViewById(R.id.playerSeekBar);
        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The refresh task's own setProgress calls arrive
                // with fromUser false, so they don't seek back into the audio.
                if (fromUser) {
                    // A playing track is paused around the seek and then resumed; a paused track
                    // just moves its position.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each run schedules itself again after 1000 ms whether or not audio is playing, until
        // onDestroy removes it. The seek bar and the current-time label only change while playing.
        this.runnable = new Runnable() {
            
            @Override
            public final void run() {
                // Reads the mediaPlayer field on each tick, so after a chapter change it follows
                // the new player.
                if (mediaPlayer.isPlaying()) {
                    AppCompatSeekBar seekBar = findViewById(R.id.playerSeekBar);
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    TextView textCurrentTime = findViewById(R.id.textCurrentTime);
                    textCurrentTime.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                }

                // Reschedules through the field rather than this, so removeCallbacks in onDestroy
                // cancels the same object.
                handler.postDelayed(AudioPlayerActivity.this.runnable, 1000L);
            }
        };
        // The first tick runs at once instead of after a one-second delay.
        this.handler.post(this.runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh cycle ends and the player is released with the screen.
        this.handler.removeCallbacks(this.runnable);
        // Releases whichever player the field holds now, which may be one made by the next or
        // previous listeners.
        this.mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Stops and resets playing audio so sound ends as the screen closes. The player itself is
        // released later, in onDestroy.
        super.onBackPressed();
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }

    }

    
    /**
     * Formats milliseconds as [h:]m:ss, with only the seconds padded. For example, 65000 gives
     * "1:05", and 3725000 gives 1 hour, then 125000 left, so 2 minutes and 5 seconds: "1:2:05".
     */
    private String  milliSecondsToTimer(long milliSeconds) {
        String timer = "";
        String secondsString;
        // Whole hours are removed first, so the remainder is below 3600000 and fits in an int for
        // the minute division.
        int hours = (int) (milliSeconds / 3600000L);
        milliSeconds %= 3600000L;
        int minutes = (int) milliSeconds / 60000;
        int seconds = (int) (milliSeconds % 60000 / 1000);
        // The hour part and its colon appear only for tracks of an hour or more.
        if (hours > 0) {
            timer = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        timer = timer + minutes + ":" + secondsString;
        return timer;
    }
    
    /**
     * Loads and starts the chapter named by the stored preferences, replacing the current player.
     * onCreate calls it once; chapter changes after that go through the next and previous
     * listeners.
     */
    private void playAudio() {
        String chapterNo = null;
        String url;

        // The old player is released here before the field is replaced below, after a stop if it
        // is playing.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }
        
        SharedPreferences bookPrefs = this.sharedPref;
        // Book number as text, from the zero-based stored index plus 1, so a stored 3 gives "4".
        final String bookNo = String.valueOf(bookPrefs != null ? bookPrefs.getInt("bookNum", 0) + 1 : null);
        SharedPreferences chapterPrefs = this.sharedPref;
        if (chapterPrefs != null) {
            chapterNo = String.valueOf(chapterPrefs.getInt("chapterNum", 0));
        }
        // A stored chapter of 0 means chapter 1, matching the label shown by onCreate.
        if ("0".equals(chapterNo)) {
            chapterNo = "1";
        }

        // File name: book number padded to two digits, then chapter number padded to three digits.
        String urlString = "";
        StringBuilder urlBuilder;
        // The branches cover each mix of one- and two-digit book and one- to three-digit chapter
        // numbers. For example, book 1 chapter 1 gives "01001", book 10 chapter 50 gives "10050"
        // and book 19 chapter 119 gives "19119".
        if (!(chapterNo.length() == 1) || !(bookNo.length() == 1)) {
            if (chapterNo.length() != 2 || bookNo.length() != 2) {
                if (chapterNo.length() == 1 && bookNo.length() == 2) {
                    urlBuilder = new StringBuilder();
                    urlBuilder.append(bookNo);
                    urlBuilder.append("00");
                    urlBuilder.append(chapterNo);
                    urlString = urlBuilder.toString();
                } else if (chapterNo.length() == 2 && bookNo.length() == 1) {
                    urlBuilder = new StringBuilder();
                    urlBuilder.append("0");
                    urlBuilder.append(bookNo);
                    urlBuilder.append("0");
                    urlBuilder.append(chapterNo);
                    urlString = urlBuilder.toString();
                } else if (chapterNo.length() == 3) {
                    urlString = (bookNo.length() == 1 ? "0" : "") + bookNo + chapterNo;
                }
            } else {
                urlBuilder = new StringBuilder();
                urlBuilder.append(bookNo);
                urlBuilder.append("0");
                urlBuilder.append(chapterNo);
                urlString = urlBuilder.toString();
            }
        } else {
            urlBuilder = new StringBuilder();
            urlBuilder.append("0");
            urlBuilder.append(bookNo);
            urlBuilder.append("00");
            urlBuilder.append(chapterNo);
            urlString = urlBuilder.toString();
        }
        


        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
                // The full location is the "audioPath" setting, a slash, the five-character name
                // and ".mp3".
                url = AppPreferences.Companion.getInstance(this).getString("audioPath", "") + "/" + urlString + ".mp3";

        TextView textTotalduration;

        try {
            if (this.mediaPlayer == null) {
                return;
            }

            this.mediaPlayer.setDataSource(url);
            // Blocks until the file is ready, so the duration read next is valid.
            this.mediaPlayer.prepare();
            textTotalduration = this.findViewById(R.id.textTotalduration);
            textTotalduration.setText(this.milliSecondsToTimer(this.mediaPlayer.getDuration()));
            // Here playback starts before the seek bar's maximum is set; the first refresh tick
            // then fills in the progress.
            this.mediaPlayer.start();
            AppCompatSeekBar playerSeekBar = this.findViewById(R.id.playerSeekBar);
            playerSeekBar.setMax(this.mediaPlayer.getDuration());
        } catch (IOException e) {
            // If the file can't be opened, the toast is the only feedback; the new player stays
            // unprepared.
            e.printStackTrace();
            Toast.makeText(this, "Unable to play this chapter", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back image has this activity as its click listener, so its id is the only one
        // handled; it behaves like the system back key.
        if (v.getId() == R.id.imgBack) {
            this.onBackPressed();
        }

    }
}
