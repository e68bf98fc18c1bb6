package app.model

/** One verse of the Bible; book, chapter and verse numbers are zero-based. */
class Verse {
    var bookNum: Int = 0
    var chapterNum: Int = 0
    var verseNum: Int = 0
    var content: String? = null
    var highlightColor: String? = null
    var notes: String? = null
}
