/*
 * Serves a caller-built list of fragments as pager pages, with the page count equal to the list
 * size; only the visible page is resumed, and the others stay started.
 */
package com.talnenia.connect.views.homepage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// The home screen's tabs, one fragment a page
class HomepagePagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
