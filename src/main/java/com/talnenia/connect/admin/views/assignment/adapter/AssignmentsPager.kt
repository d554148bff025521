/*
 * Builds the three tabs of a ViewPager2 from one RespShowAssignment. Each page index maps to a
 * fragment that shows one slice of that same response, so every tab renders from a single fetched
 * object.
 */
package com.talnenia.connect.admin.views.assignment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.views.assignment.fragment.CompletedAssignmentFragment
import com.talnenia.connect.admin.views.assignment.fragment.OngoingAssignmentFragment
import com.talnenia.connect.admin.views.assignment.fragment.UpcomingAssignmentFragment

class AssignmentsPager(fragmentActivity: FragmentActivity?, val respShowAssignment: RespShowAssignment) :
    FragmentStateAdapter(fragmentActivity!!) {
    /**
     * This is fixed at three, matching the indices 0 to 2 handled in createFragment.
     */
    override fun getItemCount(): Int {
        return 3
    }

    /**
     * The index order sets the tab order: 0 is ongoing, 1 is upcoming and 2 is completed.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                OngoingAssignmentFragment(respShowAssignment)
            }
            1 -> {
                UpcomingAssignmentFragment(respShowAssignment)
            }
            2 -> {
                CompletedAssignmentFragment(respShowAssignment)
            }
            else -> null!!
        }
    }
}
