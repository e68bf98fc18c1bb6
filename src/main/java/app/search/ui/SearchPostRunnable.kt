package app.search.ui

/**
 * Posted after a search from the keyboard: closes the suggestion list and hides the cursor, as the
 * search button does.
 */
class SearchPostRunnable(private val listener: SearchEditorListener) : Runnable {
    override fun run() {
        listener.fragment.mSearchText?.dismissDropDown()
        listener.fragment.mSearchText?.isCursorVisible = false
    }
}
