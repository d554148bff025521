/*
 * Shows a read-only review of one numeric question. newInstance puts the question, its display
 * number and a last-element flag into the arguments bundle, and onViewCreated reads the question
 * and number back to fill the view. It fills the number label and shows the attempted answer in an
 * EditText whose input is disabled. The solution loads into one WebView and the question body into
 * another, where HTML bodies load as they are and other bodies are wrapped by utils.getHtmlString.
 * Tapping the number looks up the stored QuizUserResponse for this question id and shows its
 * optionValue.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class QuestionNUMERICReviewFragment() : Fragment() {

    /**
     * This holds the same key text as the companion constant, so lookups in onViewCreated match
     * what newInstance stored.
     */
    private val QUESTION = "question_key"

    private val utils by inject<Utils>()
    private val detectHtml by inject<DetectHtml>()

    private val applicationDao by inject<ApplicationDao>()

    private lateinit var question_data: QuestionS

    companion object {

        private const val QUESTION = "question_key"

        /**
         * The keys used here must match the ones onViewCreated reads: QUESTION for the question
         * and "no" for the number.
         */
        fun newInstance(
            describable: QuestionS, position: Int,
            lastElement: Boolean
        ): QuestionNUMERICReviewFragment {
            val fragment =
                QuestionNUMERICReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_numeric_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments!! throws if the fragment was built without arguments, as happens when
        // newInstance is bypassed.
        question_data = arguments!!.getSerializable(QUESTION) as QuestionS
        // For example, newInstance(q, 1, false) shows "1" in the label.
        requireView().findViewById<RegularTextView>(R.id.tv_queNo).text = arguments!!.getInt("no").toString()

        requireView().findViewById<EditText>(R.id.user_answer).typeface = utils.regularFont

        requireView().findViewById<RegularTextView>(R.id.tv_queNo).setOnClickListener{
          // The lookup is by question id, and a null result shows no message.
          val q: QuizUserResponse? =  applicationDao.getQuestionStatusById(question_data.id)
            q?.let { it1 -> utils.showMessage(it1.optionValue) }
        }


        requireView().findViewById<RegularTextView>(R.id.solution_textView).visibility = View.VISIBLE
        // The solution is treated as HTML with UTF-8, whether or not it contains markup.
        requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(null,
            question_data.solution, "text/html; charset=UTF-8",null,null)
        requireView().findViewById<EditText>(R.id.user_answer)
            .setText(question_data.attmptedAnswer.toString(),TextView.BufferType.EDITABLE)

        // Clearing the key listener stops typing while the field still shows the answer.
        requireView().findViewById<EditText>(R.id.user_answer).keyListener = null

        // This uses the same HTML test as the passage rows, with the wrapping done by
        // utils.getHtmlString.
        if(detectHtml.isHtml(question_data.body)){
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, question_data.body, "text/html; charset=UTF-8",null,null)
        }else{
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, utils.getHtmlString(
                question_data.body
            ), "text/html; charset=UTF-8",null,null)
        }

    }


}
