/*
 * Drives the drop-down of an autocomplete search box from the stored search history. Each
 * filtering pass reads the keywords from DatabaseHelper and keeps those that contain the typed
 * text. It then publishes them into a private suggestion list, which getCount, getItem and getView
 * read. A tap on a row writes the keyword into the box, closes the drop-down and clicks the search
 * button, so the search runs through that button's own handler.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import app.database.DatabaseHelper
import app.model.SearchKeyword
import com.veltevo.telugubibleoffline.R

/**
 * Suggests earlier search keywords that contain the typed text. Picking one puts it in the search
 * box and runs the search.
 */
class SearchKeywordAdapter(
    private val activity: Activity,
    private val layout: Int,
    keywords: ArrayList<SearchKeyword>,
    private val dbHelper: DatabaseHelper,
    private val searchText: AppCompatAutoCompleteTextView,
    private val searchBtn: AppCompatImageView
) : ArrayAdapter<SearchKeyword>(activity, layout, keywords) {

    /**
     * Only publishResults fills this list. The keywords passed to the constructor go to the base
     * class, but they are not what the drop-down shows.
     */
    private val suggestions = ArrayList<SearchKeyword>()

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): SearchKeyword = suggestions[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(layout, parent, false)
        val keyword = suggestions[position].keyword
        view.findViewById<TextView>(R.id.txtKeyword).text = keyword
        view.setOnClickListener {
            // false: setting the text must not start another filtering pass.
            searchText.setText(keyword, false)
            searchText.setSelection(keyword.length)
            searchText.dismissDropDown()
            searchBtn.performClick()
        }
        return view
    }

    override fun getFilter(): Filter = keywordFilter

    private val keywordFilter = object : Filter() {
        // The history is read again on each pass, so keywords searched in this session are offered.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Matching ignores case. Duplicates are dropped by keyword, keeping the first, which
            // is the newest because searchKeyword lists newest first. Typing "lov" keeps both
            // "Love" and "beloved".
            val matches = if (constraint == null) emptyList() else
                dbHelper.searchKeyword.filter { it.keyword.contains(constraint, true) }.distinctBy { it.keyword }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            suggestions.clear()
            @Suppress("UNCHECKED_CAST")
            (results?.values as? List<SearchKeyword>)?.let { suggestions.addAll(it) }
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as SearchKeyword).keyword
    }
}
