/*
 * Supplies the four parent-area pages to a ViewPager. Positions 0 to 3 map to the dashboard, quiz,
 * practice and doubts fragments, and getCount fixes the page total at four.
 */
package com.talnenia.connect.ui.parent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talnenia.connect.ui.parent.dashboard.DashBoardFragment
import com.talnenia.connect.ui.parent.doubts.DoubtsFragment
import com.talnenia.connect.ui.parent.practice.PracticeFragment
import com.talnenia.connect.views.quiz.QuizNewFragment

class ParentViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        if (position == 0)
            fragment = DashBoardFragment()
        else if (position == 1)
            fragment = QuizNewFragment()
        else if (position == 2)
            fragment = PracticeFragment()
        else if (position == 3)
            fragment = DoubtsFragment()
        // Any position outside 0..3 leaves fragment null, so !! throws a NullPointerException.
        // getCount keeps the pager within that range.
        return fragment!!
    }

    override fun getCount(): Int {
        return 4
    }
}
