/*
 * ChapterFragment's Read button passes a book name and zero-based book, chapter and verse numbers.
 */
package app.listeners

interface ReadListener {
    fun onReadClicked(bookName: String, bookNum: Int, chapterNum: Int, verseNum: Int)
}
