package app.model

/** A book's title and its zero-based number. */
class BookInfo(val title: String, val bookNum: Int)
