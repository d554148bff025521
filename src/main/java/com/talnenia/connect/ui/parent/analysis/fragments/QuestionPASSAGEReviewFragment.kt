/*
 * Shows one passage-type question in review mode. newInstance packs the QuestionS and its display
 * number into the fragment arguments, and onViewCreated reads them back to fill the number label,
 * render the passage body in a WebView and list the sub-questions through PassageQuestionAdapter.
 * Bodies that detectHtml recognises as HTML are loaded as they are, while other bodies are first
 * converted by utils.getHtmlString.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_question_passage_review.*
import org.koin.android.ext.android.inject

class QuestionPASSAGEReviewFragment : Fragment() {

    private lateinit var question_data: QuestionS
    private val utils: Utils by inject<Utils>()
    private val detectHtml: DetectHtml by inject()
    private val questionIdList = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.fragment_question_passage_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must already be set, as newInstance does, or the !! throws before any view is
        // filled.
        val args = arguments!!
        question_data = args.getSerializable(QUESTION) as QuestionS
        // The number is the position given to newInstance, shown with no offset added.
        tv_queNo.text = args.getInt("no").toString()
        // Both branches load with a null base URL and encoding; only the body text passed in
        // differs.
        if (detectHtml.isHtml(question_data.body)) {
            passage_html.loadDataWithBaseURL(
                null,
                question_data.body,
                "text/html",
                null,
                null
            )
        } else {
            passage_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.body),
                "text/html",
                null,
                null
            )
        }

        rvPassageOptions.layoutManager = LinearLayoutManager(context)
        // With no attached context the adapter stays null and the sub-question list is left empty.
        val adapter = context?.let { PassageQuestionAdapter(it,question_data.questions) }
        rvPassageOptions.adapter = adapter

    }

    companion object {

        private const val QUESTION = "question_key"
        fun newInstance(describable: QuestionS, position: Int, lastElement: Boolean): QuestionPASSAGEReviewFragment {
            val f = QuestionPASSAGEReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            f.arguments = args
            return f
        }
    }

}
