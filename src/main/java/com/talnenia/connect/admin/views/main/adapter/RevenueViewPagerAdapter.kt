/*
 * Supplies five revenue pages to a ViewPager2 by mapping positions 0 through 4 to the day, week,
 * month, year and custom fragments. FragmentStateAdapter creates each fragment only when its page
 * is first needed.
 */
package com.talnenia.connect.admin.views.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.views.main.fragment.NewRevenueCustomFragment
import com.talnenia.connect.admin.views.main.fragment.NewRevenueDayFragment
import com.talnenia.connect.admin.views.main.fragment.NewRevenueMonthFragment
import com.talnenia.connect.admin.views.main.fragment.NewRevenueWeekFragment
import com.talnenia.connect.admin.views.main.fragment.NewRevenueYearFragment

class RevenueViewPagerAdapter (
    fragmentActivity: FragmentActivity,
    val type: String
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> NewRevenueDayFragment()
            1 -> NewRevenueWeekFragment()
            2 -> NewRevenueMonthFragment()
            3 -> NewRevenueYearFragment()
            // Any position outside 0 to 4 falls back to a day fragment, but getItemCount keeps
            // requested positions inside that range.
            4 -> NewRevenueCustomFragment()
            else -> NewRevenueDayFragment()
        }
    }

}
