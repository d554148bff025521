/*
 * Supplies a fixed three-page pager of quiz lists. Pages 0, 1 and 2 map to the ongoing, upcoming
 * and completed fragments, getPageTitle gives the matching tab labels, and getCount fixes the page
 * count at 3.
 */
package com.talnenia.connect.ui.parent.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talnenia.connect.ui.parent.quiz.CompletedFfragment
import com.talnenia.connect.ui.parent.quiz.OngoingFragment
import com.talnenia.connect.ui.parent.quiz.UpcomingFragment

class ViewPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {



    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        if (position == 0)
            fragment = OngoingFragment()
        else if (position == 1)
            fragment = UpcomingFragment()
        else if (position == 2)
            fragment = CompletedFfragment()

        // Any position outside 0..2 leaves fragment null, so the !! throws a NullPointerException;
        // getCount keeps the pager inside that range.
        return fragment!!
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var title: String? = null
        if (position == 0)
            title = "Ongoing"
        else if (position == 1)
            title = "Upcoming"
        else if (position == 2)
            title = "Completed"
        return title
    }

    override fun getCount(): Int {
        return 3
    }
}
