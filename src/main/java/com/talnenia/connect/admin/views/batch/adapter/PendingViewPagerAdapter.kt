/*
 * Supplies ViewPager2 with two pages that both receive one student list, one page for approved
 * students and one for rejected students.
 */
package com.talnenia.connect.admin.views.batch.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.fragment.ApprovedStudentsFragment
import com.talnenia.connect.admin.views.batch.fragment.RejectedStudentsFragment

class PendingViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val studentsList: List<RespStudentsInBatch.User>,
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Position 0 gives the approved page; position 1, and any other position, gives the
        // rejected page.
        return when (position) {
            0 -> ApprovedStudentsFragment(studentsList)

            1 -> RejectedStudentsFragment(studentsList)

            else -> RejectedStudentsFragment(studentsList)
        }
    }
}
