/*
 * Splits live quiz tracking into two ViewPager2 pages, with web at position 0 and mobile at
 * position 1, and hands both the StudentLive list given at construction.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.model.quiz.StudentLive
import com.talnenia.connect.admin.views.quiz.fragment.MobileLiveTrackFragment
import com.talnenia.connect.admin.views.quiz.fragment.WebLiveTrackFragment

class LiveTrackPager(
    fragmentActivity: FragmentActivity?,
    val list: List<StudentLive>
    ) :
    FragmentStateAdapter(fragmentActivity!!) {

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Each call builds a new fragment around list. Position 0 gives the web view and position 1
     * gives the mobile view.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                WebLiveTrackFragment(list)
            }
            1 -> {
                MobileLiveTrackFragment(list)
            }
            else -> null
        }!!
    }


}
