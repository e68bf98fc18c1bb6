/*
 * Runs the search screen: a keyword box with autocomplete history, three scope tabs that set
 * mWhichTab to 0, 1 or 2, and a book spinner whose first entry is always "All Book". The search
 * button, the keyboard search action (through SearchEditorListener), every tab click and every
 * spinner choice all lead to setData. setData replaces the child WordSearchFragment with a new one
 * built from the tab, the book and the trimmed keyword. The child reports its result count back
 * through searchCount, which forwards it to SearchActivity. onCreate opens the database and fills
 * bookList and the history list before onViewCreated builds adapters over them, and onStart
 * replays a keyword passed in the arguments.
 */
package app.search.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment

import com.veltevo.telugubibleoffline.R
import com.veltevo.telugubibleoffline.SearchActivity
import com.veltevo.telugubibleoffline.views.CustomTextView

import app.ViewIds
import app.database.DatabaseHelper
import app.listeners.SearchCountListener

import app.adapters.SearchKeywordAdapter
import app.dialog.AppPreferences
import app.dialog.DialogUtils
import app.model.SearchKeyword

class SearchFragment : Fragment(), View.OnClickListener, SearchCountListener {

    var container: FrameLayout? = null
    var mSearchText: AppCompatAutoCompleteTextView? = null
    var mSearchBtn: AppCompatImageView? = null
    var mClearBtn: AppCompatImageView? = null
    var mTabFullBible: AppCompatTextView? = null
    var mTabNewBible: AppCompatTextView? = null
    var mTabOldBible: AppCompatTextView? = null
    var mSearchNo: ImageView? = null
    var dbHelper: DatabaseHelper? = null

    /**
     * Set only by an explicit search request. It lets setData show the empty-keyword toast for a
     * button or keyboard search, while a tab or spinner change with an empty box stays silent.
     */
    var isSearchClicked = false
    var spinnerView: AppCompatSpinner? = null
    /**
     * The spinner adapters all wrap this one list, so clearing and refilling it changes what any
     * adapter built over it shows.
     */
    val bookList = ArrayList<String>()
    /**
     * Points to the newest results page; clearSearchText and the empty-keyword check in setData
     * read it, and it stays null until the first search.
     */
    var mWordSearchFragment: WordSearchFragment? = null
    /**
     * Scope index, 0, 1 or 2. It goes to getBookName and into the "tab" argument of each results
     * page.
     */
    var mWhichTab = 0
    /**
     * Keyword taken from the fragment arguments. When it is not empty, onStart runs a search with
     * it.
     */
    var searchKey = ""
    var searchContainer: LinearLayoutCompat? = null
    var searchLayout: LinearLayoutCompat? = null
    private var mTabContainer: LinearLayoutCompat? = null

    /**
     * Bottom margin read from the first tab's layout; setSelectedMargin gives it only to the
     * selected tab.
     */
    private var mMarginSize = 0

    var searchAdapter: SearchKeywordAdapter? = null
    /**
     * Filled from the database only in onCreate, so searches stored later in setData do not reach
     * the autocomplete list during this fragment's life.
     */
    var searchKeywordList = ArrayList<SearchKeyword>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View
            = inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.container = view.findViewById(R.id.container)
        searchContainer = view.findViewById(R.id.searchContainer)
        mSearchText = view.findViewById(R.id.searchText)
        mSearchBtn = view.findViewById(R.id.searchBtn)
        mSearchNo = view.findViewById(R.id.searchNo)
        searchLayout = view.findViewById(R.id.searchBoxLayout)
        spinnerView = view.findViewById(R.id.spinnerView)

        // Reaches Spinner's private mPopup field by reflection to set the dropdown height to 900
        // px. If the field is missing or the popup is not a ListPopupWindow, the exception is
        // printed and the default height stays.
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
            (popup.get(spinnerView) as ListPopupWindow).height = 900
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // bookList already holds "All Book" plus the books for tab 0, filled in onCreate.
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, bookList)
        spinnerView!!.adapter = adapter
        mClearBtn = view.findViewById(R.id.clearBtn)
        mTabFullBible = view.findViewById<CustomTextView>(R.id.tabFullBible)
        // The cast assumes the tab sits in a LinearLayoutCompat; any other parent would throw
        // here.
        mMarginSize = (mTabFullBible!!.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin
        mTabNewBible = view.findViewById<CustomTextView>(R.id.tabNewBible)
        mTabOldBible = view.findViewById<CustomTextView>(R.id.tabOldBible)
        mTabContainer = view.findViewById(R.id.tabContainer)

        // Must come after all the findViewById calls, because the listener setup dereferences
        // these views with !!.
        setClickListners()

        // Night-mode colours are applied once, when the view is created.
        if (AppPreferences.getInstance(requireActivity()).getBoolean("nightModeOn")) {
            mSearchText?.setBackgroundColor(Color.parseColor("#384045"))
            searchLayout?.setBackgroundColor(Color.parseColor("#384045"))
            searchContainer?.setBackgroundColor(Color.parseColor("#384045"))
            mTabFullBible?.setBackgroundColor(Color.parseColor("#000000"))
            mTabNewBible?.setBackgroundColor(Color.parseColor("#000000"))
            mTabOldBible?.setBackgroundColor(Color.parseColor("#000000"))
            mTabFullBible?.setTextColor(Color.parseColor("#FFFFFF"))
            mTabNewBible?.setTextColor(Color.parseColor("#FFFFFF"))
            mTabOldBible?.setTextColor(Color.parseColor("#FFFFFF"))
        }

        // Depends on dbHelper from onCreate. The adapter shares searchKeywordList and receives the
        // text box and search button.
        searchAdapter = SearchKeywordAdapter(activity!!, R.layout.search_list_item,
                searchKeywordList, dbHelper!!, mSearchText!!, mSearchBtn!!)
        // Suggestions appear from the first typed character.
        mSearchText?.threshold = 1
        mSearchText?.setAdapter(searchAdapter)
        // A results page that Android rebuilt after a turn reports its count here and is cleared
        // from here again.
        mWordSearchFragment = childFragmentManager.findFragmentById(R.id.container) as WordSearchFragment?
        mWordSearchFragment?.setSearchCountListener(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.searchBtn  -> {
                // A button search hides the cursor; typing and editor actions show it again.
                requireActivity().findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchText).isCursorVisible = false
                isSearchClicked = true
                setData()
            }
            // Each tab click rebuilds bookList for its scope, gives the spinner a fresh adapter,
            // resets the spinner to "All Book", reruns setData and stores its own "SearchView"
            // value, 1, 2 or 3.
            R.id.tabFullBible -> {
                setSelectedMargin(view.id)
                mWhichTab = 0
                bookList.clear()
                bookList.add("All Book")
                // A new DatabaseHelper replaces dbHelper on every tab click, and setData later
                // uses this new one.
                dbHelper = DatabaseHelper(activity!!)

                dbHelper?.openDatabase()
                dbHelper?.createTable()
                // getBookName must return a non-null list, or the !! throws.
                bookList.addAll(dbHelper?.getBookName(mWhichTab)!!)
                val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, bookList)
                spinnerView!!.adapter = adapter
                AppPreferences.getInstance(activity!!).putInt("SearchView", 1)
                // Position 0 is "All Book", so the next search covers every book in the scope
                // (bookNum -1).
                spinnerView!!.setSelection(0)
                setData()
            }
            R.id.tabNewBible -> {
                mWhichTab = 1
                bookList.clear()
                bookList.add("All Book")
                dbHelper = DatabaseHelper(activity!!)

                dbHelper?.openDatabase()
                dbHelper?.createTable()
                bookList.addAll(dbHelper?.getBookName(mWhichTab)!!)
                var adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, bookList)
                spinnerView!!.adapter = adapter
                setSelectedMargin(view.id)
                spinnerView!!.setSelection(0)
                setData()
                AppPreferences.getInstance(activity!!).putInt("SearchView", 2)
            }
            R.id.tabOldBible -> {
                mWhichTab = 2
                bookList.clear()
                bookList.add("All Book")
                dbHelper = DatabaseHelper(activity!!)

                dbHelper?.openDatabase()
                dbHelper?.createTable()
                bookList.addAll(dbHelper?.getBookName(mWhichTab)!!)
                var adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, bookList)
                spinnerView!!.adapter = adapter
                setSelectedMargin(view.id)
                spinnerView!!.setSelection(0)
                setData()
                AppPreferences.getInstance(activity!!).putInt("SearchView", 3)
            }
            R.id.clearBtn -> clearSearchText()
        }
    }

    /**
     * Empties the box, reports a count of 0, refreshes the current results page and shows the
     * no-result image. The results fragment itself stays in the container.
     */
    private fun clearSearchText() {
        mSearchText!!.setText("")
        searchCount(0)
        mWordSearchFragment?.refreshAdapter()
        mSearchNo!!.visibility = View.VISIBLE
    }

    private fun getSearchText(): String = mSearchText!!.text.toString()

    // Function to set click listeners
    private fun setClickListners() {
        mSearchBtn!!.setOnClickListener(this)
        mTabFullBible!!.setOnClickListener(this)
        mTabNewBible!!.setOnClickListener(this)
        mTabOldBible!!.setOnClickListener(this)
        mClearBtn!!.setOnClickListener(this)
        mSearchText!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                // Any edit shows the cursor again after a button search hid it.
                requireActivity().findViewById<AppCompatAutoCompleteTextView>(ViewIds.searchText).isCursorVisible = true
                // The clear button shows while the box holds any text.
                mClearBtn!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // The keyboard's search action reaches setData through this listener, which first sets
        // isSearchClicked.
        mSearchText?.setOnEditorActionListener(SearchEditorListener(this))
        spinnerView!!.setSelection(Int.MIN_VALUE, true)
        spinnerView!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            // Any book choice reruns the search with the current text; with an empty box and no
            // explicit search, only the keyboard is hidden.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                setData()
            }
        }
    }

    /**
     * Builds a new WordSearchFragment on every call with search text and replaces the previous one
     * in R.id.container.
     */
    internal fun setData() {
        // The keyboard is hidden on every call, even when nothing is searched.
        DialogUtils.hideKeyboard(activity!!, mSearchText!!)
        // Trimming drops spaces and control characters, so a box holding only "   " takes the else
        // branch.
        if (getSearchText().trim { it <= ' ' }.isNotEmpty()) {
            mWordSearchFragment = WordSearchFragment()
            // Each non-blank search is written to history before its results page is built.
            dbHelper?.insertSearchHistory(getSearchText().trim { it <= ' ' })
            mSearchNo!!.visibility = View.GONE
            val bundle = Bundle()
            bundle.putInt("tab", mWhichTab)
            // "All Book", in any letter case, maps to -1; any other entry is looked up by name.
            // Choosing "All Book" gives bookNum -1.
            bundle.putInt("bookNum",
                    if (spinnerView!!.selectedItem.toString().equals("All Book", true)) -1 else
                        dbHelper!!.getBookNumber(spinnerView!!.selectedItem.toString()))
            bundle.putString("keyword", getSearchText().trim { it <= ' ' })

            mWordSearchFragment!!.arguments = bundle
            // The count listener and database helper must be set before commit, because the new
            // page uses them once it is attached.
            mWordSearchFragment!!.setSearchCountListener(this)
            mWordSearchFragment!!.setDBHelper(dbHelper!!)
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, mWordSearchFragment!!)
            // The commit is asynchronous, and replace removes the previous results page from the
            // container.
            fragmentTransaction.commit()
        } else {
            if (isSearchClicked) {
                isSearchClicked = false
                // With no earlier page, or an earlier page whose verseList is empty or null, the
                // no-result image returns; otherwise the old results stay visible.
                if ((mWordSearchFragment?.verseList?.size ?: 0) == 0) {
                    mSearchNo!!.visibility = View.VISIBLE
                }
                Toast.makeText(activity!!, activity!!.resources.getString(R.string.msg_enter_keyword_to_search), Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    /**
     * Gives the tab with selectedId the bottom margin read from the layout and sets every other
     * child to zero; with a 6 px layout margin, the chosen tab gets 6 and the others 0.
     */
    private fun setSelectedMargin(selectedId: Int) {
        if (mTabContainer != null) {
            // The loop runs once per tab child and rewrites every child's margin, so only one tab
            // keeps the margin.
            if (mTabContainer?.childCount!! > 0) {
                for (index in 0 until mTabContainer!!.childCount) {
                    val tab = mTabContainer!!.getChildAt(index)
                    val layoutParam = tab.layoutParams as LinearLayoutCompat.LayoutParams
                    if (selectedId == tab.id) {
                        layoutParam.setMargins(0, 0, 0, mMarginSize)
                    } else {
                        layoutParam.setMargins(0, 0, 0, 0)
                    }
                    // The params must be assigned back for the margin change to take effect in
                    // layout.
                    tab.layoutParams = layoutParam
                }
            }
        }
    }

    /**
     * Runs before onViewCreated, which builds its adapters from the bookList, dbHelper and
     * searchKeywordList prepared here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchKey = it.getString("keyword", "")
        }
        bookList.add("All Book")
        dbHelper = DatabaseHelper(activity!!)

        dbHelper?.openDatabase()
        dbHelper?.createTable()
        // mWhichTab is still 0 at this point, so the first book list always comes from scope 0.
        bookList.addAll(dbHelper?.getBookName(mWhichTab)!!)

        searchKeywordList.addAll(dbHelper?.searchKeyword!!)
    }

    override fun onStart() {
        super.onStart()
        // Only an empty keyword is skipped, and searchKey is not cleared, so the search replays on
        // every onStart.
        if (!searchKey.equals("", true)) {
            mSearchText!!.setText(searchKey)
            // performClick goes through onClick's search-button branch, which sets isSearchClicked
            // and calls setData.
            mSearchBtn!!.performClick()
        }
    }

    /**
     * The count is forwarded only when the host is SearchActivity; under any other host it is
     * dropped.
     */
    override fun searchCount(count: Int) {
        if (activity is SearchActivity) {
            (activity as SearchActivity).setSearchCount(count)
        }
    }
}
