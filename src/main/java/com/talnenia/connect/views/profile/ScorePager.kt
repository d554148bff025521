package com.talnenia.connect.views.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The two tabs of [MyScoreActivity]: the quizzes taken ([QuizListFragment]) and the practice scores ([PracticeScoreFragment]). */
class ScorePager(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) QuizListFragment() else PracticeScoreFragment()

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Quiz" else "Practice"
}
