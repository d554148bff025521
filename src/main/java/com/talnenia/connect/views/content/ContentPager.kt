/*
 * Supplies the two tabs of a content pager: position 0 is the video library and position 1 is the
 * content library, each created whenever the state adapter requests it. getCount fixes the count
 * at 2.
 */
package com.talnenia.connect.views.content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ContentPager(val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            0 -> fragment = VideoLibraryFragment()

            1 -> fragment = ContentLibraryFragment()

        }
        // Any position other than 0 or 1 leaves fragment null, so the !! throws.
        return fragment!!


    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Video Library"
            1 -> "Content Library"

            else -> "isclkanlcmaslcm;"
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
