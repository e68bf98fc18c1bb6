/*
 * Mutable holder for one verse entry: book name and id, chapter, verse, content, category id and
 * name, status and timestamp. It also carries one key string per field. Each of the nine key
 * strings equals the name of its matching field. The Companion KeyAccessor returns those keys
 * through getters.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VerseRecord {
    public static final KeyAccessor Companion;
    /**
     * The key fields are static but not final, so any code can reassign them. The KeyAccessor
     * getters return whatever value each holds at call time.
     */
    public static String KEY_BOOK;
    public static String KEY_BOOK_ID;
    public static String KEY_CATEGORY_ID;
    public static String KEY_CATEGORY_NAME;
    public static String KEY_CHAPTER;
    public static String KEY_CONTENT;
    public static String KEY_STATUS;
    public static String KEY_TIMESTAMP;
    public static String KEY_VERSE;
    /**
     * Book, Verse and Category_Name start null, since the constructor gives no default for them.
     * Verse is a String, while Chapter and Book_Id are Integers.
     */
    public String Book;
    public Integer Book_Id;
    public Integer Category_Id;
    public String Category_Name;
    public Integer Chapter;
    public String Verse;
    public String content;
    public Long verseTimeStamp;
    public Integer status;

    /**
     * The four Integer fields share one boxed zero; Integer is immutable, so no setter can change
     * the others through it. verseTimeStamp starts at 0L and content at an empty string rather
     * than null.
     */
    public VerseRecord() {
        Integer num = 0;
        this.Category_Id = num;
        this.Book_Id = num;
        this.Chapter = num;
        this.verseTimeStamp = 0L;
        this.status = num;
        this.content = "";
    }

    public final String getBook() {
        return this.Book;
    }

    public final Integer getBook_Id() {
        return this.Book_Id;
    }

    public final Integer getCategory_Id() {
        return this.Category_Id;
    }

    public final String getCategory_Name() {
        return this.Category_Name;
    }

    public final Integer getChapter() {
        return this.Chapter;
    }

    public final String getContent() {
        return this.content;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getVerse() {
        return this.Verse;
    }

    public final Long getVerseTimeStamp() {
        return this.verseTimeStamp;
    }

    public final void setBook(String book) {
        this.Book = book;
    }

    public final void setBook_Id(Integer bookId) {
        this.Book_Id = bookId;
    }

    public final void setCategory_Id(Integer categoryId) {
        this.Category_Id = categoryId;
    }

    public final void setCategory_Name(String categoryName) {
        this.Category_Name = categoryName;
    }

    public final void setChapter(Integer chapter) {
        this.Chapter = chapter;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setVerse(String verse) {
        this.Verse = verse;
    }

    public final void setVerseTimeStamp(Long verseTimeStamp) {
        this.verseTimeStamp = verseTimeStamp;
    }

    static {
        KEY_CATEGORY_NAME = "Category_Name";
        KEY_CATEGORY_ID = "Category_Id";
        KEY_BOOK = "Book";
        KEY_BOOK_ID = "Book_Id";
        KEY_CHAPTER = "Chapter";
        KEY_VERSE = "Verse";
        KEY_TIMESTAMP = "verseTimeStamp";
        KEY_STATUS = "status";
        KEY_CONTENT = "content";
        // Companion is created last in the static block, after every key string has been assigned.
        Companion = new KeyAccessor((DefaultConstructorMarker) null);
    }

    /* Gives access to the column key names. */
    public static final class KeyAccessor {

        public KeyAccessor() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one,
         * and the static initializer calls it with null.
         */
        public KeyAccessor(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getKEY_BOOK() {
            return VerseRecord.KEY_BOOK;
        }

        public final String getKEY_BOOK_ID() {
            return VerseRecord.KEY_BOOK_ID;
        }

        public final String getKEY_CATEGORY_ID() {
            return VerseRecord.KEY_CATEGORY_ID;
        }

        public final String getKEY_CATEGORY_NAME() {
            return VerseRecord.KEY_CATEGORY_NAME;
        }

        public final String getKEY_CHAPTER() {
            return VerseRecord.KEY_CHAPTER;
        }

        public final String getKEY_CONTENT() {
            return VerseRecord.KEY_CONTENT;
        }

        public final String getKEY_STATUS() {
            return VerseRecord.KEY_STATUS;
        }

        public final String getKEY_TIMESTAMP() {
            return VerseRecord.KEY_TIMESTAMP;
        }

        public final String getKEY_VERSE() {
            return VerseRecord.KEY_VERSE;
        }
    }
}
