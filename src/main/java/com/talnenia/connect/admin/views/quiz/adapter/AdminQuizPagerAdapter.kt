/*
 * Supplies a ViewPager2 with five quiz-list pages, creating a new fragment for each tab position
 * when asked: ongoing, upcoming, completed, deleted and draft, in that order. The host activity
 * must be non-null when the adapter is constructed, because the constructor asserts it.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.views.quiz.fragment.QuizCompletedFragment
import com.talnenia.connect.admin.views.quiz.fragment.QuizDeletedFragment
import com.talnenia.connect.admin.views.quiz.fragment.QuizDraftFragment
import com.talnenia.connect.admin.views.quiz.fragment.QuizOngoingFragment
import com.talnenia.connect.admin.views.quiz.fragment.QuizUpcomingFragment

class AdminQuizPagerAdapter(fragmentActivity: FragmentActivity?) :
    FragmentStateAdapter(fragmentActivity!!) {

    /**
     * Kept at five so that it matches positions 0 to 4 in createFragment.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * The position order sets the tab order. For example, position 2 yields the completed-quiz
     * page.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                QuizOngoingFragment()
            }
            1 -> {
                QuizUpcomingFragment()
            }
            2 -> {
                QuizCompletedFragment()
            }
            3 -> {
                QuizDeletedFragment()
            }
            4 -> {
                QuizDraftFragment()
            }
            else -> null
        }!!
    }
}
