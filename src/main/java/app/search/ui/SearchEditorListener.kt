/*
 * Handles editor actions from the search box: every action shows the cursor again, and only the
 * keyboard's search action starts a search through the fragment.
 */
package app.search.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import app.ViewIds

class SearchEditorListener(
    val fragment: SearchFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.requireActivity().run {
            findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchText).isCursorVisible = true
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.isSearchClicked = true
            fragment.setData()
            fragment.mSearchText?.post(SearchPostRunnable(this))
            return true
        }
        // Other actions return false so the text view's default handling still runs.
        return false
    }
}
