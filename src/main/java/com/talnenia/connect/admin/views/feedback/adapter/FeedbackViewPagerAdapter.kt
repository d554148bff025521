/*
 * Supplies the eleven survey pages to the feedback ViewPager2, mapping each position to a fresh
 * fragment. Position 0 is the start page, positions 1 to 9 are the numbered question pages, and
 * position 10 is the end page. The activity moves between these positions by index, so the order
 * here must match the order its callbacks advance through.
 */
package com.talnenia.connect.admin.views.feedback.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentEight
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentEnd
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentFive
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentFour
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentNine
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentOne
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentSeven
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentSix
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentStart
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentThree
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentTwo

class FeedbackViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        // Must stay at 11, because the activity's last callback sets currentItem to 10.
        return 11
    }

    /**
     * FragmentStateAdapter may call this again after a fragment's state is saved, so each call
     * builds a new instance. Any position outside 0 to 10 falls back to the end page.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FeedbackFragmentStart()
            1 -> FeedbackFragmentOne()
            2 -> FeedbackFragmentTwo()
            3 -> FeedbackFragmentThree()
            4 -> FeedbackFragmentFour()
            5 -> FeedbackFragmentFive()
            6 -> FeedbackFragmentSix()
            7 -> FeedbackFragmentSeven()
            8 -> FeedbackFragmentEight()
            9 -> FeedbackFragmentNine()
            10 -> FeedbackFragmentEnd()
            else -> FeedbackFragmentEnd()
        }
    }
}
