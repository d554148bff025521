/*
 * Inflates fragment_subject_analysis and, once the view exists, reads a list of SubjectAnalysis
 * from Hawk under the key held in analysisData. The view model and Utils come from Koin, and the
 * remaining fields start at zero or empty strings.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class SubjectAnalysisFragment : Fragment() {

    /**
     * by inject() resolves the instance from Koin lazily, on first access, so creating the
     * fragment does not fetch it.
     */
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    private var maxMarks: Int = 0
    private var maxIncorrect: Int = 0
    private var maxResponseTime: Int = 0
    private var subject1: String = ""
    private var subject2: String = ""
    private var subject3: String = ""
    private var subject4: String = ""
    /**
     * The Hawk key for the per-subject list; reads only find the list if it was saved under this
     * exact key.
     */
    private val analysisData: String = "subject_analysis_data"

    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subject_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var singleSubject = Hawk.get<List<SubjectAnalysis>>(analysisData)


    }

}
