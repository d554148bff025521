/*
 * Lists the subtopics of one chapter with their correct, incorrect, marks and response time
 * figures. newInstance stores the chapter name in the arguments. Once the view exists, the
 * fragment asks QuizFetchViewModel for subtopic analysis. On each non-null result it walks every
 * response of every entry, keeps those whose chapter equals the stored name, and copies each of
 * their subtopics into an EachChapter. The collected list feeds a new ChapterAnalysisAdapter on
 * concepts_recycler, with a click handler that does nothing.
 */
package com.talnenia.connect.ui.parent.analysis.depthanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.EachChapter
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.ChapterAnalysisAdapter
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel

import kotlinx.android.synthetic.main.fragment_concept_analysis.view.*

import org.koin.android.ext.android.inject

class ConceptAnalysisFragment : Fragment() {
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    /**
     * Reused across emissions and passed to each new adapter, so the adapter reads this same list.
     */
    private val topicList : MutableList<EachChapter> = ArrayList()
    private lateinit var chapterIndividualAdapter : ChapterAnalysisAdapter
    companion object {
        private const val ARG_CAUGHT = "analysis_data"

        fun newInstance(caught: String): ConceptAnalysisFragment {
            val fragment = ConceptAnalysisFragment()
            val args = Bundle()
            args.putString(ARG_CAUGHT, caught)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.fragment_concept_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Despite the name subjectName, this is the string given to newInstance, and it is matched
        // against each response's chapter below.
        val subjectName = arguments!!.getString(ARG_CAUGHT)
        quizFetchViewModel.getSubtopicAnalysis()
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and avoids
        // adding a second active observer when the view is recreated.
        quizFetchViewModel.subtopicAnalysisData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Cleared first so a repeated emission replaces the rows instead of appending
                // duplicates.
                topicList.clear()
                for(subtopics in it){
                    for(subtopicResp in subtopics.responses){
                        // contentEquals is an exact, case-sensitive match. A null chapter or a
                        // missing argument throws through the !!.
                        if(subtopicResp.chapter!!.contentEquals(subjectName!!)){
                            for(subtopic in subtopicResp.subtopic){
                                val item = EachChapter()
                                item.correct = subtopic.correct
                                item.inCorrect = subtopic.inCorrect
                                item.marks = subtopic!!.marks
                                // EachChapter carries the subtopic name in its id field.
                                item.id = subtopic.subtopic
                                item.responseTime = subtopic!!.responseTime
                                topicList.add(item)
                            }
                        }
                    }
                }
                // A new adapter and layout manager are set on every emission instead of notifying
                // the existing adapter of the changed list.
                chapterIndividualAdapter = ChapterAnalysisAdapter(topicList, onSubjectClick = {
                })

                this@ConceptAnalysisFragment.view!!.concepts_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                this@ConceptAnalysisFragment.view!!.concepts_recycler.adapter = chapterIndividualAdapter
            }
        })
        quizFetchViewModel.subjectAnalysisError().observe(viewLifecycleOwner, Observer {
        })
    }
}
