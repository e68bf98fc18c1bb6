package app.model

/** A keyword searched earlier. */
class SearchKeyword(val keyword: String) {
    override fun toString(): String = keyword
}
