/*
 * Runs the chapter reader and routes everything the user does on it back into the reader fragment.
 * onCreate wires the toolbar, drawer and database first. openReader then stores the book name,
 * clamps the chapter, updates the toolbar labels and swaps in a fresh BibleHomeFragment; the book
 * picker's result comes back through onActivityResult into the same path. Verse taps open an
 * action list whose choices write to the database and redraw the chapter, while the settings
 * dialogs call back into the listener methods, which store the value in AppPreferences and then
 * redraw the reader, the footer or the theme.
 */
package com.veltevo.telugubibleoffline

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.bible.audio.BibleHomeFragment
import app.database.DatabaseHelper
import app.dialog.AppPreferences.Companion.getInstance
import app.dialog.DialogUtils
import app.dialog.HighlightColors
import app.listeners.BibleVerseClickListener
import app.listeners.DateTimeProvider
import app.listeners.FontStyleListener
import app.listeners.MenuResetListener
import app.listeners.NightModeListener
import app.listeners.ThemeColorListener
import app.model.Verse
import app.search.ui.SettingsFragment
import com.google.android.material.navigation.NavigationView
import com.veltevo.telugubibleoffline.views.CustomTextView

/**
 * The reader. Hosts BibleHomeFragment for the book, chapter and verse in the extras bookNum,
 * chapterNum, verseNum (zero-based) and bookName; without extras it opens book 0, chapter 0.
 * It passes itself to the settings dialogs and to the verse list as their callback.
 */
class MainActivity : AppCompatActivity(), ThemeColorListener, FontStyleListener,
    NightModeListener, MenuResetListener, DateTimeProvider, BibleVerseClickListener {
    /**
     * Set in onCreate; updateTheme dereferences it with !!, so updateTheme must not run before
     * onCreate.
     */
    private var toolbar: Toolbar? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * Opened and given its table in onCreate; every reader, picker and verse action goes through
     * it, and reading it before onCreate throws because it is lateinit.
     */
    private lateinit var dbHelper: DatabaseHelper

    /**
     * The activity passes itself as the dialog's listener, so a chosen color comes back through
     * themeColor.
     */
    fun updateColorTheme() {
        DialogUtils.colorTheme(this, this)
    }

    /**
     * While the text-to-speech panel shows, the font dialog sets its verse text (type 2);
     * otherwise the reading text (type 1).
     */
    fun updateFontStyle() {
        val type = if (findViewById<View>(R.id.ttsActivity).visibility == View.VISIBLE) 2 else 1
        DialogUtils.fontStyle(this, this, homeFragment(), type)
    }

    /**
     * The activity is passed as both context and listener; as a NightModeListener its
     * onNightModeSelected redraws the theme and the reader.
     */
    fun updateNightMode() {
        DialogUtils.nightModeDialog(this, this)
    }

    /**
     * Passed as listener here too; onMenuReset reapplies the theme, the footer font and the
     * reader.
     */
    fun updateResetMenu() {
        DialogUtils.resetMenu(this, this)
    }

    fun updateNotification() {
        DialogUtils.notificationDialog(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        drawerLayout = findViewById(R.id.drawerLayout)
        // The toggle ties the toolbar's navigation button to the drawer, and syncState makes its
        // icon match whether the drawer is open.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.reader_drawer_open, R.string.reader_drawer_close
        )
        drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()
        // Each choice closes the drawer first, and returning true marks the item as handled.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
            drawerLayout?.closeDrawer(GravityCompat.START)
            when (item.itemId) {
                // CLEAR_TOP finishes the screens above an existing NewMenuActivity, this reader
                // included, instead of stacking a second menu.
                R.id.nav_home -> startActivity(
                    Intent(this, NewMenuActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                R.id.nav_library -> startActivity(Intent(this, MyLibraryActivity::class.java))
                R.id.nav_search -> startActivity(Intent(this, SearchActivity::class.java))
                R.id.nav_verse_of_day -> startActivity(Intent(this, VerseOfTheDayActivity::class.java))
                R.id.nav_settings -> SettingsFragment().show(supportFragmentManager, "SETTINGS")
                R.id.nav_about -> startActivity(Intent(this, AboutUsActivity::class.java))
            }
            true
        }

        // The database is opened and its table created before openReader or any click can query
        // it.
        dbHelper = DatabaseHelper(this)
        dbHelper.openDatabase()
        dbHelper.createTable()

        // The book name opens the picker on its Book tab, the chapter number on its Chapter tab.
        findViewById<View>(R.id.txtBookName).setOnClickListener { openBookList(0) }
        findViewById<View>(R.id.txtChapterNo).setOnClickListener { openBookList(1) }
        // The audio panel's title opens the full-screen player for the same book and chapter, the
        // one on screen (the player reads it, counted from 1, as "chapterNum").
        findViewById<View>(R.id.mp3TextBookName).setOnClickListener {
            getSharedPreferences("bibleLite", Context.MODE_PRIVATE).edit()
                .putInt("chapterNum", findViewById<CustomTextView>(R.id.txtChapterNo).text.toString().toInt()).apply()
            // Playback in the panel stops and the panel gives way to the play icon, so it is not
            // left playing behind the full-screen player.
            homeFragment()?.mp3Stop()
            findViewById<View>(R.id.audioActivity).visibility = View.GONE
            findViewById<View>(R.id.playIcon).visibility = View.VISIBLE
            startActivity(Intent(this, AudioPlayerActivity::class.java))
        }
        // The text-to-speech verse takes the stored footer font from the start, not only after a
        // settings change.
        applyFooterFont()

        // Only on a fresh start do the extras decide the place; missing numbers default to 0, and
        // a missing name is looked up from bookNum.
        if (savedInstanceState == null) {
            val bookNum = intent.getIntExtra("bookNum", 0)
            val bookName = intent.getStringExtra("bookName") ?: dbHelper.getBookNameByNum(bookNum)
            openReader(bookNum, intent.getIntExtra("chapterNum", 0), intent.getIntExtra("verseNum", 0), bookName)
        } else {
            // A recreated fragment opens again at its arguments, so the toolbar shows those.
            val arguments = homeFragment()!!.arguments!!
            showPlace(arguments.getString("bookName")!!, arguments.getInt("chapterNum"))
        }
    }

    /**
     * Null until a fragment sits in readerContainer; openReader only ever puts a BibleHomeFragment
     * there.
     */
    private fun homeFragment(): BibleHomeFragment? {
        return supportFragmentManager.findFragmentById(R.id.readerContainer) as BibleHomeFragment?
    }

    private fun showPlace(bookName: String, chapterNum: Int) {
        findViewById<CustomTextView>(R.id.txtBookName).text = bookName
        // Stored numbers are zero-based and the label is one-based, so chapterNum 2 shows "3". The
        // picker and the audio title read this label back.
        findViewById<CustomTextView>(R.id.txtChapterNo).text = (chapterNum + 1).toString()
    }

    /**
     * Shows the book at chapterNum and verseNum (zero-based) in a new BibleHomeFragment. The book
     * name goes to the "bibleLite" preferences, where the audio panels read it.
     */
    private fun openReader(bookNum: Int, chapterNum: Int, verseNum: Int, bookName: String) {
        getSharedPreferences("bibleLite", Context.MODE_PRIVATE).edit().putString("bookName", bookName).apply()
        // The pager stops at the book's last chapter, so a chapter past it opens there.
        val chapter = minOf(chapterNum, maxOf(dbHelper.getChapterCount(bookNum) - 1, 0))
        showPlace(bookName, chapter)
        val fragment = BibleHomeFragment()
        val arguments = Bundle()
        arguments.putInt("bookNum", bookNum)
        arguments.putInt("chapterNum", chapter)
        arguments.putInt("verseNum", verseNum)
        arguments.putString("bookName", bookName)
        fragment.arguments = arguments
        // replace drops the previous reader fragment, so only one sits in the container; the
        // commit runs later on the main thread.
        supportFragmentManager.beginTransaction().replace(R.id.readerContainer, fragment).commit()
    }

    private fun openBookList(fromOption: Int) {
        val intent = Intent(this, BookListActivity::class.java)
        intent.putExtra("bookName", findViewById<CustomTextView>(R.id.txtBookName).text.toString())
        // The chapter goes as the label's one-based text, not as an Int; fromOption picks the tab
        // the picker opens on.
        intent.putExtra("chapterNum", findViewById<CustomTextView>(R.id.txtChapterNo).text.toString())
        intent.putExtra("fromOption", fromOption)
        // Tagged with BOOK_LIST_REQUEST so that onActivityResult can tell this result apart.
        startActivityForResult(intent, BOOK_LIST_REQUEST)
    }

    /**
     * BookListActivity returns bookName, chapterNum and verseNum (zero-based). Its bookNum stays
     * 0 unless a book was tapped, so the number is looked up from the returned name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request, or a result without bookName leaves the reader as it
        // was.
        if (requestCode == BOOK_LIST_REQUEST && resultCode == RESULT_OK && data != null) {
            val bookName = data.getStringExtra("bookName") ?: return
            openReader(
                dbHelper.getBookNumber(bookName),
                data.getIntExtra("chapterNum", 0),
                data.getIntExtra("verseNum", 0),
                bookName
            )
        }
    }

    override fun onVerseClicked(verse: Verse) {
        // Numbers are shown one-based: chapterNum 2 and verseNum 15 give "<book> 3:16".
        val reference = dbHelper.getBookNameByNum(verse.bookNum) + " " + (verse.chapterNum + 1) +
                ":" + (verse.verseNum + 1)
        val text = reference + "\n\n" + verse.content
        AlertDialog.Builder(this)
            .setTitle(reference)
            .setItems(R.array.reader_verse_actions) { _, which ->
                when (which) {
                    // which is the row index in reader_verse_actions, so the branches follow that
                    // array's order: bookmark, highlight, note, copy, share.
                    0 -> {
                        dbHelper.insertBookmark(verse)
                        refreshChapter(verse, R.string.reader_msg_bookmarked)
                    }
                    1 -> chooseHighlight(verse)
                    2 -> writeNote(verse)
                    3 -> {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The reference becomes the clip's label, and the clip text carries both
                        // the reference and the verse.
                        clipboard.setPrimaryClip(ClipData.newPlainText(reference, text))
                        Toast.makeText(this, R.string.reader_msg_copied, Toast.LENGTH_SHORT).show()
                    }
                    // The shared text is the reference, the verse and a store link to this app.
                    4 -> DialogUtils.shareVerse(
                        this,
                        text + "\n\nhttps://play.google.com/store/apps/details?id=com.veltevo.telugubibleoffline"
                    )
                }
            }
            .show()
    }

    private fun chooseHighlight(verse: Verse) {
        // Each hex code becomes one dialog row, padded with ten spaces on each side and given that
        // color as its background so the row shows as a swatch; Color.parseColor throws on a code
        // it cannot parse.
        val colors = HighlightColors.getColorCode().toList()
        val items = Array<CharSequence>(colors.size) { i ->
            val item = SpannableString("          " + colors[i] + "          ")
            item.setSpan(BackgroundColorSpan(Color.parseColor(colors[i])), 0, item.length, 0)
            item
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.reader_highlight_title)
            .setItems(items) { _, which ->
                dbHelper.insertHighlight(verse, colors[which])
                refreshChapter(verse, R.string.reader_msg_highlighted)
            }
            .show()
    }

    private fun writeNote(verse: Verse) {
        val input = EditText(this)
        // Starts from the verse's existing note, so saving replaces it with the edited text rather
        // than appending.
        input.setText(verse.notes)
        AlertDialog.Builder(this)
            .setTitle(R.string.reader_note_title)
            .setView(input)
            .setPositiveButton(R.string.reader_note_save) { _, _ ->
                verse.notes = input.text.toString()
                dbHelper.insertNote(verse, verse.notes!!)
                refreshChapter(verse, R.string.reader_msg_note_saved)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Rebinds the visible chapter pages, kept at the verse, so the new markers show.
     */
    private fun refreshChapter(verse: Verse, message: Int) {
        homeFragment()?.refreshAdapter(verse.verseNum, false)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun themeColor(color: String) {
        getInstance(this).putString("themeColor", color)
        // The status color is the theme color with alpha E6 in front, e.g. "#2089F6" gives
        // "#E62089F6".
        getInstance(this).putString("themeStatusColor", "#E6" + color.split("#").toTypedArray()[1])
        // The temp keys take copies of the two values just stored.
        getInstance(this).putString(
            "tempThemeColor", getInstance(this).getString("themeColor", "#2089F6")!!
        )
        getInstance(this).putString(
            "tempThemeStatusColor",
            getInstance(this).getString("themeStatusColor", "#2554c7")!!
        )
        // Under night mode the new color is kept and only a message shows; the bars change at once
        // only in day mode.
        if (!getInstance(this).getBoolean("nightModeOn")) {
            updateTheme()
        } else {
            Toast.makeText(this, resources.getString(R.string.msg_theme_color), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun updateTheme() {
        // Status bar and toolbar are recolored from the stored preferences; onResume, night mode
        // and reset all come through here.
        DialogUtils.setStatusBarColor(this)
        DialogUtils.setToolBarColor(this, toolbar!!)
    }

    override fun onFontStyleSelected(fontType: Int, fontStyle: String) {
        getInstance(this).putInt("font_type", fontType)
        getInstance(this).putString("dialog_font_style", fontStyle)
        if (DialogUtils.fontStyleAdapter != null)
            DialogUtils.fontStyleAdapter?.notifyDataSetChanged()
        // Reading-text font changes redraw the reader pages, while the footer variants below touch
        // only playingVerse.
        homeFragment()?.refreshAdapter()
    }

    override fun onFontFooterStyleSelected(fontType: Int, fontStyle: String) {
        getInstance(this).putInt("font_footer_type", fontType)
        getInstance(this).putString("dialog_font_footer_style", fontStyle)
        DialogUtils.fontStyleAdapter?.notifyDataSetChanged()
        applyFooterFont()
    }

    override fun onFontHeight(height: Float) {
        getInstance(this).putFloat("font_height", height)
        homeFragment()?.refreshAdapter()
    }

    override fun onFontSpacing(spacing: Float) {
        getInstance(this).putFloat("font_spacing", spacing)
        homeFragment()?.refreshAdapter()
    }

    override fun onFooterFontHeight(height: Float) {
        getInstance(this).putFloat("font_footer_height", height)
        applyFooterFont()
    }

    override fun onFooterFontSpacing(spacing: Float) {
        getInstance(this).putFloat("font_footer_spacing", spacing)
        applyFooterFont()
    }

    /**
     * FontSizeSeekListener has already stored the size under "dialog_font_verse_size".
     */
    override fun onFooterFontSize() {
        applyFooterFont()
    }

    /**
     * The footer is the verse being read aloud in the text-to-speech panel.
     */
    private fun applyFooterFont() {
        val playingVerse = findViewById<TextView>(R.id.playingVerse)
        // The font file is loaded from assets/fonts, with euphemia.ttf used until a footer style
        // is stored; a missing file makes createFromAsset throw.
        playingVerse.typeface = Typeface.createFromAsset(
            assets, "fonts/" + getInstance(this).getString("dialog_font_footer_style", "euphemia.ttf")
        )
        // setTextSize with a bare float is in sp, setLineSpacing adds the height as extra pixels
        // with multiplier 1, and letterSpacing is in ems.
        playingVerse.textSize = getInstance(this).getFloat("dialog_font_verse_size", 18f)
        playingVerse.setLineSpacing(getInstance(this).getFloat("font_footer_height", 0f), 1f)
        playingVerse.letterSpacing = getInstance(this).getFloat("font_footer_spacing", 0f)
    }

    override fun onNightModeSelected() {
        updateTheme()
        homeFragment()?.refreshAdapter()
    }

    override fun onMenuReset() {
        updateTheme()
        applyFooterFont()
        homeFragment()?.refreshAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the front reapplies the theme, so a color chosen on another screen shows
        // here too.
        updateTheme()
    }

    /**
     * Replaces the reminder time: cancel the old alarm, store hour and minute, then set the alarm
     * again.
     */
    override fun changeTime(hour: Int, minute: Int) {
        scheduleReminder(hour, minute)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does back leave the
        // reader.
        if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val BOOK_LIST_REQUEST = 1001
    }
}

/** Opens the reader at a verse (zero-based numbers), as a read from a list asks. */
fun Activity.startReader(bookName: String, bookNum: Int, chapterNum: Int, verseNum: Int) {
    // bookName travels along so MainActivity uses it as given and skips the database lookup;
    // MyLibraryActivity and SearchActivity call this from their read callbacks.
    val intent = Intent(this, MainActivity::class.java)
    intent.putExtra("bookNum", bookNum)
    intent.putExtra("chapterNum", chapterNum)
    intent.putExtra("verseNum", verseNum)
    intent.putExtra("bookName", bookName)
    startActivity(intent)
}
