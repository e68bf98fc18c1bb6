/*
 * Copies each view id from the app's generated R.id class into a public static int field of the
 * same name, so code in package app can use the ids through this one class. The values are taken
 * from R.id when the class is initialised, and no other state is kept.
 */
package app;

import com.veltevo.telugubibleoffline.R;

/**
 * The class is final and holds only constant fields, with no instance state. Each field name
 * equals its R.id name, so renaming or removing an id in a layout stops this class from compiling
 * until the matching line changes too.
 */
public final class ViewIds {
    public static final int audioActivity = R.id.audioActivity;
    public static final int cancelDialog = R.id.cancelDialog;
    public static final int closeAudioChooser = R.id.closeAudioChooser;
    public static final int closeMp3Dialog = R.id.closeMp3Dialog;
    public static final int homeBackground = R.id.homeBackground;
    public static final int imagePlayPause = R.id.imagePlayPause;
    public static final int linearLayoutParent = R.id.linearLayoutParent;
    /**
     * The mp3 and tts groups use the same suffixes (FastForward, FastRewind, Next, PlayPause,
     * Previous), with one field for each.
     */
    public static final int mp3ImageFastForward = R.id.mp3ImageFastForward;
    public static final int mp3ImageFastRewind = R.id.mp3ImageFastRewind;
    public static final int mp3ImageNext = R.id.mp3ImageNext;
    public static final int mp3ImagePlayPause = R.id.mp3ImagePlayPause;
    public static final int mp3ImagePrevious = R.id.mp3ImagePrevious;
    public static final int mp3Layout = R.id.mp3Layout;
    public static final int mp3PlayerSeekBar = R.id.mp3PlayerSeekBar;
    public static final int mp3TextBookName = R.id.mp3TextBookName;
    public static final int mp3TextChapterNo = R.id.mp3TextChapterNo;
    public static final int mp3TextCurrentTime = R.id.mp3TextCurrentTime;
    public static final int mp3TextTotalduration = R.id.mp3TextTotalduration;
    public static final int nav_view = R.id.nav_view;
    public static final int notificationAmPm = R.id.notificationAmPm;
    public static final int notificationHour = R.id.notificationHour;
    public static final int notificationMinute = R.id.notificationMinute;
    public static final int playIcon = R.id.playIcon;
    public static final int playingVerse = R.id.playingVerse;
    public static final int recyclerView = R.id.recyclerView;
    public static final int searchText = R.id.searchText;
    public static final int textBookNameFooter = R.id.textBookNameFooter;
    public static final int textChapterNoFooter = R.id.textChapterNoFooter;
    public static final int textCurrentVerse = R.id.textCurrentVerse;
    public static final int textTotalVerse = R.id.textTotalVerse;
    public static final int ttsActivity = R.id.ttsActivity;
    public static final int ttsImageFastForward = R.id.ttsImageFastForward;
    public static final int ttsImageFastRewind = R.id.ttsImageFastRewind;
    public static final int ttsImageNext = R.id.ttsImageNext;
    public static final int ttsImagePlayPause = R.id.ttsImagePlayPause;
    public static final int ttsImagePrevious = R.id.ttsImagePrevious;
    public static final int ttsLayout = R.id.ttsLayout;
    public static final int txtBookName = R.id.txtBookName;
    public static final int txtChapterNo = R.id.txtChapterNo;
    public static final int view_pager = R.id.view_pager;
}
