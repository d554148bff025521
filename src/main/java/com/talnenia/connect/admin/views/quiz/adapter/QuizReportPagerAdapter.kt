/*
 * Gives a ViewPager2 one page for each entry of the RespQuizReport passed in.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.model.quiz.RespQuizReport

class QuizReportPagerAdapter(
    fa: FragmentActivity,
    val quizReport: RespQuizReport
) : FragmentStateAdapter(fa) {

    /**
     * Read on every call, so the page count follows the report's current size.
     */
    override fun getItemCount(): Int {
        return quizReport.size
    }

    override fun createFragment(position: Int): Fragment {
        TODO("Not yet implemented")
    }
}
