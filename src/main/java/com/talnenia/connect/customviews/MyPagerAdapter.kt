/*
 * Supplies one question fragment per Question in list to a ViewPager, choosing the fragment class
 * from questionType. Each fragment receives its question, a 1-based number, a last-page flag and
 * the same respList and attemptedQuestionList references. Only the MCQ fragment also receives map.
 */
package com.talnenia.connect.customviews

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.Type
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionMCQFragment
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionNUMERICFragment
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuestionSCQFragment

class MyPagerAdapter(
    fragmentManager: FragmentManager,
    private val list: List<Question>,
    private val map: HashMap<String, Type>,
    private val respList: ArrayList<RespResumeQuiz>,
    private val attemptedQuestionList: ArrayList<String>
) : SmartFragmentStatePagerAdapter(fragmentManager) {
    /**
     * Public flag read by getItemPosition; setting it back to true makes the next call return 4
     * once more.
     */
    var boolean = true

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Only the first query after the flag is set gets the fixed position
        if (boolean) {
            boolean = false
            return 4
        }
        return super.getItemPosition(`object`)
    }


    override fun getItem(position: Int): Fragment {
        val isLast: Boolean

        // For example, with 10 questions only position 9 is marked last.
        if (position == list.size - 1) {
            isLast = true
        } else {
            isLast = false
        }

        val ques = list[position]
        // Matching is exact and case-sensitive: Passage uses the MCQ fragment, and any other
        // unmatched type, including a different casing, falls back to the SCQ fragment.
        when (ques.questionType) {
            "SCQ" -> return QuestionSCQFragment.newInstance(ques, position + 1, isLast, respList, attemptedQuestionList)
            "MCQ" -> return QuestionMCQFragment.newInstance(ques, position + 1, isLast, respList, attemptedQuestionList, map)
            "Numeric" -> return QuestionNUMERICFragment.newInstance(ques, position + 1, isLast, respList, attemptedQuestionList)
            "Passage" -> return QuestionMCQFragment.newInstance(ques, position + 1, isLast, respList, attemptedQuestionList, map)
            else -> return QuestionSCQFragment.newInstance(ques, position + 1, isLast, respList, attemptedQuestionList)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are 0-based, unlike the numbers passed to the fragments: position 0 gives Page 0.
        return "Page $position"
    }
}
