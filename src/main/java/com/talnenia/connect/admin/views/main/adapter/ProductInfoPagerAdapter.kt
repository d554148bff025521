/*
 * Supplies the pages of a five-tab pager of revenue views for one product. Each page is a fragment
 * built with the same productId. FragmentStateAdapter asks for a fragment by position when that
 * page is needed.
 */
package com.talnenia.connect.admin.views.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.views.main.fragment.RevenueProductInfoCustomFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueProductInfoDayFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueProductInfoMonthFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueProductInfoWeekFragment
import com.talnenia.connect.admin.views.main.fragment.RevenueProductInfoYearFragment

class ProductInfoPagerAdapter(
    fragmentActivity: FragmentActivity,
    val productId: String
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Positions 0 to 4 map to the day, week, month, year and custom fragments in that order. Any
     * other position falls back to the day fragment.
     */
    override fun createFragment(position: Int): Fragment {
        // Return the correct fragment instance based on the position
        return when (position) {
            0 -> { RevenueProductInfoDayFragment(productId) }
            1 -> { RevenueProductInfoWeekFragment(productId) }
            2 -> { RevenueProductInfoMonthFragment(productId) }
            3 -> { RevenueProductInfoYearFragment(productId) }
            4 -> { RevenueProductInfoCustomFragment(productId) }
            else -> { RevenueProductInfoDayFragment(productId) }
        }
    }

    // Total number of tabs
    override fun getItemCount(): Int = 5
}
