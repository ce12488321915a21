/*
 * Serves a ViewPager its pages from a public fragment list filled by the owner, so each edit to
 * that list needs notifyDataSetChanged before the pager sees it.
 */
package app.follow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.beldetia.user.fra.BaseFra

class TabPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    @JvmField
    val fragments = ArrayList<BaseFra>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
