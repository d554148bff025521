/*
 * Supplies the three tab pages of a ViewPager2, one fragment per assignment state. The pages are
 * ongoing, upcoming and completed, in that order. Each fragment is built with the list it
 * displays.
 */
package com.talnenia.connect.views.assignment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.views.assignment.fragment.AssignmentCompletedFragment
import com.talnenia.connect.views.assignment.fragment.AssignmentOngoingFragment
import com.talnenia.connect.views.assignment.fragment.AssignmentUpcomingFragment

class AssignmentViewPagerAdapter(fragmentActivity: FragmentActivity, private val ongoingList:
List<RespFetchStudentAssignment.Ongoing>, private val upcomingList: List<RespFetchStudentAssignment.Upcoming>, private val completedList:
                                 List<RespFetchStudentAssignment.Completed>) : FragmentStateAdapter(fragmentActivity) {
    /**
     * The count is fixed, so only positions 0 to 2 are ever requested.
     */
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        // Position 0 maps to ongoing, 1 to upcoming and 2 to completed; any other value also
        // yields the completed page.
        return when(position){
            0 -> AssignmentOngoingFragment(ongoingList)
            1 -> AssignmentUpcomingFragment(upcomingList)
            2 -> AssignmentCompletedFragment(completedList)
            else -> AssignmentCompletedFragment(completedList)
        }
    }
}
