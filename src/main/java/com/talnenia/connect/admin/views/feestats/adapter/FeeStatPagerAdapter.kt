/*
 * Feeds a two-page ViewPager2 from one PaymentListData: page 0 shows paid payments, page 1 pending
 * ones.
 */
package com.talnenia.connect.admin.views.feestats.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.feestats.fragments.PaymentStatFragment

private const val NUM_PAGES = 2

class FeeStatPagerAdapter(
    fa: FragmentActivity,
    val listData: FeeStatsActivity.PaymentListData
) : FragmentStateAdapter(fa) {
    lateinit var paidFragment: PaymentStatFragment
    lateinit var pendingFragment: PaymentStatFragment

    override fun getItemCount(): Int = NUM_PAGES

    /**
     * Each call rebuilds both fragments and reassigns both fields, so they hold the newest pair;
     * reading them before any call throws, and positions past 1 fall back to paid.
     */
    override fun createFragment(position: Int): Fragment {
        paidFragment = PaymentStatFragment.newInstance(listData.paidList)
        pendingFragment = PaymentStatFragment.newInstance(listData.pendingList)
        return when (position) {
            0 -> paidFragment
            1 -> pendingFragment
            else -> paidFragment
        }

    }
}
