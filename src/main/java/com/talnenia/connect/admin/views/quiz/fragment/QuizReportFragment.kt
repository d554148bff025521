/*
 * Holds one quiz report that is handed in through fragment arguments, and inflates the report
 * layout. newInstance writes the report into a Bundle under ARG_QUIZ_ITEM_REP, and onCreate reads
 * it back into quizReport, so the report survives the fragment being recreated from its arguments.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.RespQuizReportItem

/**
 * Both newInstance and onCreate must use this key for the report to make the round trip.
 */
private const val ARG_QUIZ_ITEM_REP = "report"

/**
 * A simple [Fragment] subclass.
 * Use the [QuizReportFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class QuizReportFragment : Fragment() {
    private var quizReport: RespQuizReportItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments quizReport stays null, but arguments without this key make the
            // non-null cast throw.
            quizReport = it.getSerializable(ARG_QUIZ_ITEM_REP) as RespQuizReportItem
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_report, container, false)
    }

    companion object {
        /**
         * Lets Java code call QuizReportFragment.newInstance(report) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(report: RespQuizReportItem) =
            QuizReportFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_QUIZ_ITEM_REP, report)
                }
            }
    }
}
