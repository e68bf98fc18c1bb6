package app.adapters

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager over the picker tabs. Tabs can be added and removed at an index; every page reports
 * POSITION_NONE so the pager rebuilds its pages after a change.
 */
class TabPagerAdapter(
    private val context: Activity,
    fragmentManager: FragmentManager,
    behavior: Int
) : FragmentStatePagerAdapter(fragmentManager, behavior) {

    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String, index: Int) {
        fragmentList.add(index, fragment)
        titleList.add(index, title)
    }

    fun removeFragment(index: Int) {
        fragmentList.removeAt(index)
        titleList.removeAt(index)
    }

    fun getFragment(index: Int): Fragment {
        return fragmentList[index]
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
