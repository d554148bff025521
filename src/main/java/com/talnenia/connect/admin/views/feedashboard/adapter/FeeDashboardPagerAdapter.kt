/*
 * Supplies ViewPager2 with four fee dashboard pages. Each page's fragment is created only when its
 * position is needed, and FragmentStateAdapter keeps and restores the state of those fragments.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeDayFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeMonthFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeWeekFragment
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeYearFragment

class FeeDashboardPagerAdapter(
    fragmentActivity: FragmentActivity
): FragmentStateAdapter(fragmentActivity) {

    /**
     * This count must match the positions handled in createFragment. Positions 0 to 3 map to
     * month, week, day and year in that order, which is not sorted by period length.
     */
    override fun getItemCount(): Int = 4
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                FeeMonthFragment()
            }
            1 -> {
                FeeWeekFragment()
            }
            2 -> {
                FeeDayFragment()
            }
            3 -> {
                FeeYearFragment()
            }

            else -> FeeMonthFragment()
        }
    }
}
