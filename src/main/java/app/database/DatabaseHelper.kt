/*
 * Stores the Bible text and the reader's own data in one SQLite database opened through
 * SQLiteOpenHelper. Reads go through three private helpers, queryInt, queryStrings and
 * queryVerses, which bind every argument as text and close their cursors. Verse lists share
 * VERSE_COLUMNS and MARKS, so each Verse comes back with its highlight colour and note. Saved
 * marks are keyed by book, chapter and verse, so inserting an existing key replaces the old row.
 * The book and verse readers find rows only after openDatabase() has filled those tables.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.model.BookInfo
import app.model.SearchKeyword
import app.model.Verse
import app.model.VerseRecord

/**
 * The app's one database. openDatabase() fills the books and verses tables from the plain-text
 * assets books.txt (Telugu name TAB English name, one book a line in canonical order) and
 * verses.txt (book TAB chapter TAB verse TAB text, numbers 1-based) when they are empty.
 * createTable() creates the app's own tables. Book, chapter and verse numbers are zero-based
 * everywhere except in the assets and in the verse-of-the-day records.
 */
class DatabaseHelper(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Both table sets are created here, so every reader finds its table even before openDatabase
     * runs.
     */
    override fun onCreate(db: SQLiteDatabase) {
        createBibleTables(db)
        createAppTables(db)
    }

    // Every table is created IF NOT EXISTS, so running onCreate again keeps the stored data.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** Loads the Bible from the assets on the first open, in one transaction. */
    fun openDatabase() {
        // Getting writableDatabase also triggers onCreate or onUpgrade when the helper needs them.
        val db = writableDatabase
        createBibleTables(db)
        // Both tables are filled in one transaction, so a non-empty books table means the verses
        // were loaded too, and later opens return here.
        if (queryInt("SELECT COUNT(*) FROM books") > 0) return
        db.beginTransaction()
        try {
            // The line's position becomes book_num, so the first non-empty line is book 0. Each
            // line needs both tab-separated fields; otherwise fields[1] throws and the whole load
            // rolls back.
            readAsset("books.txt").forEachIndexed { index, line ->
                val fields = line.split('\t')
                db.execSQL("INSERT INTO books (book_num, name, english) VALUES (?, ?, ?)", arrayOf(index, fields[0], fields[1]))
            }
            readAsset("verses.txt").forEach { line ->
                val fields = line.split('\t', limit = 4)
                db.execSQL(
                    "INSERT INTO verses (book_num, chapter_num, verse_num, content) VALUES (?, ?, ?, ?)",
                    arrayOf(fields[0].toInt() - 1, fields[1].toInt() - 1, fields[2].toInt() - 1, fields[3])
                )
            }
            // Without this mark, endTransaction rolls everything back and leaves both tables
            // empty, so the next open tries the load again.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so repeated calls leave existing tables and rows
     * untouched.
     */
    fun createTable() {
        createAppTables(writableDatabase)
    }

    // Books

    fun getBookList(): ArrayList<BookInfo> {
        val books = ArrayList<BookInfo>()
        readableDatabase.rawQuery("SELECT name, book_num FROM books ORDER BY book_num", null).use {
            while (it.moveToNext()) books.add(BookInfo(it.getString(0), it.getInt(1)))
        }
        return books
    }

    /** The Telugu name of the book, or "" for a number the data lacks. */
    fun getBookNameByNum(bookNum: Int): String =
        queryStrings("SELECT name FROM books WHERE book_num = ?", bookNum).firstOrNull() ?: ""

    /** The book's number from its Telugu or English name; null when no book has that name. */
    fun getBookNo(bookName: String): Int? =
        queryStrings("SELECT book_num FROM books WHERE name = ? OR english = ?", bookName, bookName).firstOrNull()?.toInt()

    /** As getBookNo, with -1 when no book has that name. */
    fun getBookNumber(bookName: String): Int = getBookNo(bookName) ?: -1

    /** The book names of a search tab: 0 the whole Bible, 1 the New Testament, 2 the Old Testament. */
    fun getBookName(tab: Int): ArrayList<String> {
        // Tab 1 gives 39..65, tab 2 gives 0..38, and any other value gives 0..65. BETWEEN is
        // inclusive, so range.last serves as the upper bound.
        val range = testament(tab)
        return queryStrings("SELECT name FROM books WHERE book_num BETWEEN ? AND ? ORDER BY book_num", range.first, range.last)
    }

    /**
     * A book whose chapters are numbered 0 to 49 gives 50. A book with no verses makes MAX null,
     * which IFNULL turns into 0.
     */
    fun getChapterCount(bookNum: Int): Int =
        queryInt("SELECT IFNULL(MAX(chapter_num) + 1, 0) FROM verses WHERE book_num = ?", bookNum)

    fun getVerseCount(bookNum: Int, chapterNum: Int): Int =
        queryInt("SELECT COUNT(*) FROM verses WHERE book_num = ? AND chapter_num = ?", bookNum, chapterNum)

    /** The chapter's verses in order, each with its highlight colour and note; empty when the data lacks it. */
    fun getChapter(bookNum: Int?, chapterNum: Int?): List<Verse> =
        queryVerses("SELECT $VERSE_COLUMNS FROM verses v $MARKS WHERE v.book_num = ? AND v.chapter_num = ? ORDER BY v.verse_num", bookNum, chapterNum)

    /** The verse's text, or "" when the data lacks it. */
    fun getVerse(bookIndex: Int, chapterIndex: Int, verseIndex: Int): String =
        queryStrings("SELECT content FROM verses WHERE book_num = ? AND chapter_num = ? AND verse_num = ?", bookIndex, chapterIndex, verseIndex)
            .firstOrNull() ?: ""

    /**
     * Whether the data holds the verse, numbered 1-based as in dailyVerse.json. A range such as
     * "3--5" is looked up by its first verse.
     */
    fun isVerseExists(bookId: Int?, chapter: Int?, verse: String?): Boolean {
        // A null verse, or one whose part before "--" is not a number, returns false before any
        // query runs. Book 1, chapter 3, verse "16--18" is looked up as book 0, chapter 2, verse
        // 15.
        val verseNum = verse?.substringBefore("--")?.trim()?.toIntOrNull() ?: return false
        return queryInt(
            "SELECT COUNT(*) FROM verses WHERE book_num = ? AND chapter_num = ? AND verse_num = ?",
            bookId?.minus(1), chapter?.minus(1), verseNum - 1
        ) > 0
    }

    /**
     * Verses whose text contains the keyword (any characters, quotes included; ASCII letters in
     * any case) within a tab's books (see getBookName), and only in bookNum when it is not -1.
     */
    fun searchVerses(keyword: String, tab: Int, bookNum: Int): ArrayList<Verse> {
        val range = testament(tab)
        // The backslash is escaped first, so the backslashes added for % and _ are not doubled.
        // The keyword "5%" becomes the pattern %5\%%.
        val pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        // The ESCAPE clause makes backslash the escape character that the pattern above relies on.
        val sql = "SELECT $VERSE_COLUMNS FROM verses v $MARKS WHERE v.content LIKE ? ESCAPE '\\' AND v.book_num BETWEEN ? AND ?"
        return if (bookNum == -1) {
            // Across several books the results run in book, chapter, verse order. With a single
            // book, book order adds nothing, so it is left out.
            queryVerses("$sql ORDER BY v.book_num, v.chapter_num, v.verse_num", pattern, range.first, range.last)
        } else {
            // The book must also fall inside the tab's range; book 5 under tab 1 returns nothing.
            queryVerses("$sql AND v.book_num = ? ORDER BY v.chapter_num, v.verse_num", pattern, range.first, range.last, bookNum)
        }
    }

    // Bookmarks, highlights and notes

    fun insertBookmark(verse: Verse) {
        // The key triple is the primary key, so bookmarking the same verse twice keeps one row.
        // REPLACE deletes the old row and inserts a new one with a new rowid.
        writableDatabase.execSQL("INSERT OR REPLACE INTO bookmark (book_num, chapter_num, verse_num) VALUES (?, ?, ?)", keyOf(verse))
    }

    fun insertHighlight(verse: Verse, color: String) {
        // The three values from keyOf plus the colour fill the four placeholders. A new colour for
        // the same verse overwrites the old one.
        writableDatabase.execSQL("INSERT OR REPLACE INTO highlight (book_num, chapter_num, verse_num, color) VALUES (?, ?, ?, ?)", keyOf(verse) + color)
    }

    fun insertNote(verse: Verse, note: String) {
        writableDatabase.execSQL("INSERT OR REPLACE INTO notes (book_num, chapter_num, verse_num, note) VALUES (?, ?, ?, ?)", keyOf(verse) + note)
    }

    /**
     * Each of these three checks counts the rows that carry the verse's key in its own table.
     */
    fun isBookmarked(verse: Verse): Boolean = isSaved("bookmark", verse)

    fun isHighlighted(verse: Verse): Boolean = isSaved("highlight", verse)

    fun isNotesAdded(verse: Verse): Boolean = isSaved("notes", verse)

    /** The verse's highlight colour, or "" when it is not highlighted. */
    fun getHighlightColor(verse: Verse): String =
        queryStrings("SELECT color FROM highlight WHERE $KEY_WHERE", verse.bookNum, verse.chapterNum, verse.verseNum).firstOrNull() ?: ""

    fun deleteBookmark(verse: Verse) {
        deleteSaved("bookmark", verse)
    }

    fun deleteHighlight(verse: Verse) {
        deleteSaved("highlight", verse)
    }

    fun deleteNotes(verse: Verse) {
        deleteSaved("notes", verse)
    }

    /**
     * These lists follow the order in which rows were stored. They include only verses still
     * present in the verses table, because savedVerses joins on it.
     */
    fun getBookmark(): ArrayList<Verse> = savedVerses("bookmark")

    fun getHighlight(): ArrayList<Verse> = savedVerses("highlight")

    fun getNote(): ArrayList<Verse> = savedVerses("notes")

    // History and search history

    fun insertHistory(verse: Verse) {
        // history has no key, so each visit adds a row, even for the same verse.
        writableDatabase.execSQL("INSERT INTO history (book_num, chapter_num, verse_num) VALUES (?, ?, ?)", keyOf(verse))
    }

    fun deleteHistory() {
        // A null where clause removes every row.
        writableDatabase.delete("history", null, null)
    }

    /** Stores the keyword once; searching it again makes it the newest. */
    fun insertSearchHistory(keyword: String) {
        writableDatabase.execSQL("INSERT OR REPLACE INTO search_history (keyword) VALUES (?)", arrayOf(keyword))
    }

    /** The keywords searched before, newest first. */
    val searchKeyword: ArrayList<SearchKeyword>
        get() = queryStrings("SELECT keyword FROM search_history ORDER BY rowid DESC").mapTo(ArrayList()) { SearchKeyword(it) }

    // Verse of the day

    /** The stored verse-of-the-day records in the order they were inserted. */
    val allVerseOfDayList: ArrayList<VerseRecord>
        get() {
            val records = ArrayList<VerseRecord>()
            // SELECT * with getColumnIndexOrThrow finds each column by name, so a missing column
            // throws IllegalArgumentException instead of reading the wrong field.
            readableDatabase.rawQuery("SELECT * FROM verse_of_day ORDER BY rowid", null).use {
                while (it.moveToNext()) {
                    records.add(VerseRecord().apply {
                        book = it.getString(it.getColumnIndexOrThrow(VerseRecord.KEY_BOOK))
                        book_Id = it.getInt(it.getColumnIndexOrThrow(VerseRecord.KEY_BOOK_ID))
                        category_Id = it.getInt(it.getColumnIndexOrThrow(VerseRecord.KEY_CATEGORY_ID))
                        category_Name = it.getString(it.getColumnIndexOrThrow(VerseRecord.KEY_CATEGORY_NAME))
                        chapter = it.getInt(it.getColumnIndexOrThrow(VerseRecord.KEY_CHAPTER))
                        verse = it.getString(it.getColumnIndexOrThrow(VerseRecord.KEY_VERSE))
                        content = it.getString(it.getColumnIndexOrThrow(VerseRecord.KEY_CONTENT))
                        verseTimeStamp = it.getLong(it.getColumnIndexOrThrow(VerseRecord.KEY_TIMESTAMP))
                        status = it.getInt(it.getColumnIndexOrThrow(VerseRecord.KEY_STATUS))
                    })
                }
            }
            return records
        }

    fun insertVerseOfTheDay(record: VerseRecord) {
        // Each ContentValues key is the VerseRecord constant used in the CREATE TABLE, so the
        // columns line up by name.
        val values = ContentValues()
        values.put(VerseRecord.KEY_BOOK, record.book)
        values.put(VerseRecord.KEY_BOOK_ID, record.book_Id)
        values.put(VerseRecord.KEY_CATEGORY_ID, record.category_Id)
        values.put(VerseRecord.KEY_CATEGORY_NAME, record.category_Name)
        values.put(VerseRecord.KEY_CHAPTER, record.chapter)
        values.put(VerseRecord.KEY_VERSE, record.verse)
        values.put(VerseRecord.KEY_CONTENT, record.content)
        values.put(VerseRecord.KEY_TIMESTAMP, record.verseTimeStamp)
        values.put(VerseRecord.KEY_STATUS, record.status)
        writableDatabase.insert("verse_of_day", null, values)
    }

    // Verse images

    fun deleteVerseImage() {
        writableDatabase.delete("verse_image", null, null)
    }

    fun insertVerseImage(images: List<String>) {
        val db = writableDatabase
        // One transaction covers the whole list: either all images are stored or, if an exception
        // occurs, none are.
        db.beginTransaction()
        try {
            images.forEach { db.execSQL("INSERT INTO verse_image (image) VALUES (?)", arrayOf(it)) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getVerseImages(): ArrayList<String> = queryStrings("SELECT image FROM verse_image ORDER BY rowid")

    // Helpers

    private fun createBibleTables(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS books (book_num INTEGER PRIMARY KEY, name TEXT NOT NULL, english TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS verses (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER, content TEXT, PRIMARY KEY (book_num, chapter_num, verse_num))")
    }

    private fun createAppTables(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER, PRIMARY KEY (book_num, chapter_num, verse_num))")
        db.execSQL("CREATE TABLE IF NOT EXISTS highlight (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER, color TEXT, PRIMARY KEY (book_num, chapter_num, verse_num))")
        db.execSQL("CREATE TABLE IF NOT EXISTS notes (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER, note TEXT, PRIMARY KEY (book_num, chapter_num, verse_num))")
        db.execSQL("CREATE TABLE IF NOT EXISTS history (book_num INTEGER, chapter_num INTEGER, verse_num INTEGER)")
        // Making keyword the primary key is what lets INSERT OR REPLACE in insertSearchHistory
        // keep one row per keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (keyword TEXT PRIMARY KEY)")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS verse_of_day (${VerseRecord.KEY_BOOK} TEXT, ${VerseRecord.KEY_BOOK_ID} INTEGER, " +
                "${VerseRecord.KEY_CATEGORY_ID} INTEGER, ${VerseRecord.KEY_CATEGORY_NAME} TEXT, ${VerseRecord.KEY_CHAPTER} INTEGER, " +
                "${VerseRecord.KEY_VERSE} TEXT, ${VerseRecord.KEY_CONTENT} TEXT, ${VerseRecord.KEY_TIMESTAMP} INTEGER, ${VerseRecord.KEY_STATUS} INTEGER)"
        )
        db.execSQL("CREATE TABLE IF NOT EXISTS verse_image (image TEXT)")
    }

    /**
     * Blank lines are dropped, so the book numbering in openDatabase counts only lines that hold
     * data.
     */
    private fun readAsset(name: String): List<String> =
        context.assets.open(name).bufferedReader().use { reader -> reader.readLines().filter { it.isNotEmpty() } }

    private fun testament(tab: Int): IntRange = when (tab) {
        1 -> NEW_TESTAMENT_FIRST until BOOK_COUNT
        2 -> 0 until NEW_TESTAMENT_FIRST
        else -> 0 until BOOK_COUNT
    }

    private fun keyOf(verse: Verse): Array<Any> = arrayOf(verse.bookNum, verse.chapterNum, verse.verseNum)

    private fun isSaved(table: String, verse: Verse): Boolean =
        queryInt("SELECT COUNT(*) FROM $table WHERE $KEY_WHERE", verse.bookNum, verse.chapterNum, verse.verseNum) > 0

    private fun deleteSaved(table: String, verse: Verse) {
        // delete takes String arguments, so the key values pass through args first.
        writableDatabase.delete(table, KEY_WHERE, args(keyOf(verse)))
    }

    /**
     * Alias t is joined to verses and then to the marks, so a saved verse still carries its
     * highlight colour and note.
     */
    private fun savedVerses(table: String): ArrayList<Verse> = queryVerses(
        "SELECT $VERSE_COLUMNS FROM $table t JOIN verses v ON v.book_num = t.book_num AND v.chapter_num = t.chapter_num " +
            "AND v.verse_num = t.verse_num $MARKS ORDER BY t.rowid"
    )

    /**
     * Every bound value becomes text through toString. Against an INTEGER column, SQLite's column
     * affinity turns the text back into a number before comparing.
     */
    private fun args(values: Array<out Any?>): Array<String> = values.map { it.toString() }.toTypedArray()

    /**
     * Reads the first column of the first row, or 0 when there is no row.
     */
    private fun queryInt(sql: String, vararg values: Any?): Int =
        readableDatabase.rawQuery(sql, args(values)).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    private fun queryStrings(sql: String, vararg values: Any?): ArrayList<String> {
        val rows = ArrayList<String>()
        readableDatabase.rawQuery(sql, args(values)).use { while (it.moveToNext()) rows.add(it.getString(0)) }
        return rows
    }

    /**
     * Column positions 0 to 5 follow VERSE_COLUMNS, so every query passed here must select those
     * columns in that order.
     */
    private fun queryVerses(sql: String, vararg values: Any?): ArrayList<Verse> {
        val verses = ArrayList<Verse>()
        readableDatabase.rawQuery(sql, args(values)).use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                verses.add(Verse().apply {
                    bookNum = cursor.getInt(0)
                    chapterNum = cursor.getInt(1)
                    verseNum = cursor.getInt(2)
                    content = cursor.getString(3)
                    // Colour and note come from LEFT JOINs, so they are null for a verse with no
                    // highlight or no note.
                    highlightColor = cursor.getString(4)
                    notes = cursor.getString(5)
                })
            }
        }
        return verses
    }

    companion object {
        const val DATABASE_NAME = "bible.db"
        const val DATABASE_VERSION = 1
        /**
         * Together these two values fix the split used by testament(): books 0 to 38 and books 39
         * to 65.
         */
        const val BOOK_COUNT = 66
        const val NEW_TESTAMENT_FIRST = 39
        private const val KEY_WHERE = "book_num = ? AND chapter_num = ? AND verse_num = ?"
        private const val VERSE_COLUMNS = "v.book_num, v.chapter_num, v.verse_num, v.content, h.color, n.note"
        private const val MARKS =
            "LEFT JOIN highlight h ON h.book_num = v.book_num AND h.chapter_num = v.chapter_num AND h.verse_num = v.verse_num " +
                "LEFT JOIN notes n ON n.book_num = v.book_num AND n.chapter_num = v.chapter_num AND n.verse_num = v.verse_num"
    }
}
