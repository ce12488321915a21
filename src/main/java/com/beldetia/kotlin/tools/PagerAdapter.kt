/*
 * Backs a FragmentPagerAdapter with a list of fragment factories, one page per entry.
 */
package com.beldetia.kotlin.tools

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// Minimal pager adapter built from a list of fragment factories.
class PagerAdapter(manager: FragmentManager, val pages: List<() -> Fragment>) :
    FragmentPagerAdapter(manager) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment {
        // Calls that page's factory; positions outside the list throw.
        return pages[position].invoke()
    }
}
