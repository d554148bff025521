/*
 * Shows the review of one answered multiple-choice question: its number, the marks awarded
 * coloured by correctness, the question body, up to four options and the solution, each in its own
 * WebView. newInstance packs a serializable QuestionS and the question number into the fragment
 * arguments, and onViewCreated reads them back. It then configures the WebViews, tints the correct
 * options through showCorrect and the wrongly chosen ones through showIncorrect, and only
 * afterwards loads the option and question HTML. Options past the fourth have no view and are not
 * shown.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class QuestionMCQReviewFragment : Fragment() {

    /**
     * Koin's inject() delegate is lazy, so utils and detectHtml are resolved on first use in
     * onViewCreated rather than at construction.
     */
    private val utils: Utils by inject()
    private val detectHtml: DetectHtml by inject()
    /**
     * Assigned at the start of onViewCreated; reading it before then throws, because it is
     * lateinit.
     */
    private lateinit var question_data: QuestionS

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question_mcq_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was not built with arguments, and the cast fails
        // if the QUESTION entry is missing, so the fragment must be created through newInstance.
        question_data = requireArguments().getSerializable(QUESTION) as QuestionS
        val tv_queno = requireView().findViewById<TextView>(R.id.tv_queNo)
        tv_queno.text = requireArguments().getInt("no").toString()

        // The marks text is green when the answer was correct and orange-red otherwise, whatever
        // the marks value is.
        if (question_data.isCorrect) {
            requireView().findViewById<BoldTextView>(R.id.marks_awarded).setTextColor(Color.parseColor("#44f0a0"))
        } else {
            requireView().findViewById<BoldTextView>(R.id.marks_awarded).setTextColor(Color.parseColor("#ff7e62"))
        }
        // Only marks above 1 get a leading plus sign: a value of 2 shows as "+2", while 1, 0 or a
        // negative value is shown exactly as toString gives it.
        if (question_data.marks > 1) {
            requireView().findViewById<BoldTextView>(R.id.marks_awarded).text =
                "+" + question_data.marks.toString()
        } else {
            requireView().findViewById<BoldTextView>(R.id.marks_awarded).text =
                question_data.marks.toString()
        }

        // Collects the ids of every correct option joined with no separator; for example, with
        // correct options "B" and "D" it holds "BD".
        val correctOption = StringBuilder()
        // Each of the five WebViews gets the same font size and JavaScript setting and a client
        // whose shouldOverrideUrlLoading returns false, so link navigation stays inside the
        // WebView.
        requireView().findViewById<WebView>(R.id.question_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.question_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.question_html).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

            }
        requireView().findViewById<WebView>(R.id.option1_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.option1_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option1_html).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

            }
        requireView().findViewById<WebView>(R.id.option2_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.option2_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option2_html).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

            }
        requireView().findViewById<WebView>(R.id.option3_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.option3_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option3_html).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

            }
        requireView().findViewById<WebView>(R.id.option4_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.option4_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option4_html).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

            }

        for (i in question_data.options) {
            if (i.correct)
                correctOption.append(i.id)
        }
        // Each size check guards the index used below, so a question with two options only tints
        // option1 and option2; the ids are matched against the joined string of correct ids.
        if (question_data.options.isNotEmpty()) {
            if (correctOption.contains(question_data.options[0].id)) {
                showCorrect(requireView().findViewById(R.id.option1_html))
            }
        }
        if (question_data.options.size > 1) {
            if (correctOption.contains(question_data.options[1].id)) {
                showCorrect(requireView().findViewById(R.id.option2_html))
            }

        }
        if (question_data.options.size > 2) {
            if (correctOption.contains(question_data.options[2].id)) {
                showCorrect(requireView().findViewById(R.id.option3_html))
            }

        }
        if (question_data.options.size > 3) {
            if (correctOption.contains(question_data.options[3].id)) {
                showCorrect(requireView().findViewById(R.id.option4_html))
            }

        }

        // The solution HTML is loaded as is, without the isHtml check applied to the options and
        // the question body.
        requireView().findViewById<RegularTextView>(R.id.solution_textView).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(
            null,
            question_data.solution,
            "text/html; charset=UTF-8",
            null,
            null
        )

        // Joins the chosen ids in the order of responses and compares them with the correct ids in
        // option order. Responses "B","D" against "BD" match, so nothing is marked; "D","B"
        // differ, but both ids are correct, so again nothing is marked.
        val sb = StringBuilder()
        for (i in question_data.responses)
            sb.append(i)
        if (!sb.toString().contentEquals(correctOption)) {
            // Only chosen ids that are not among the correct ones get the incorrect tint. With
            // correct "BD" and responses "A","B", option1 (id "A") is tinted and option2 is left
            // with its correct tint.
            for (j in question_data.responses) {
                if (!correctOption.contains(j)) {
                    if (j == question_data.options[0].id) {
                        showIncorrect(requireView().findViewById(R.id.option1_html))
                    } else if (j == question_data.options[1].id) {
                        showIncorrect(requireView().findViewById(R.id.option2_html))
                    } else if (j == question_data.options[2].id) {
                        showIncorrect(requireView().findViewById(R.id.option3_html))
                    } else if (j == question_data.options[3].id) {
                        showIncorrect(requireView().findViewById(R.id.option4_html))
                    }
                }
            }

        }
        // The listener returns true, so every touch event delivered to the outer layout itself is
        // consumed there.
        requireView().findViewById<LinearLayout>(R.id.outer).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }

        })
        // Text that detectHtml accepts as HTML is loaded unchanged; anything else is first wrapped
        // by utils.getHtmlString. The background colours set by showCorrect and showIncorrect
        // above are on the views themselves, set before this content is loaded.
        if (question_data.options.isNotEmpty()) {
            if (detectHtml.isHtml(question_data.options[0].value)) {
                requireView().findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                    null,
                    question_data.options[0].value,
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            } else {
                requireView().findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[0].value),
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            }
        }
        if (question_data.options.size > 1) {
            if (detectHtml.isHtml(question_data.options[1].value)) {
                requireView().findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(
                    null,
                    question_data.options[1].value,
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            } else {
                requireView().findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[1].value),
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            }
        }
        if (question_data.options.size > 2) {
            if (detectHtml.isHtml(question_data.options[2].value)) {
                requireView().findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(
                    null,
                    question_data.options[2].value,
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            } else {
                requireView().findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[2].value),
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            }
        }
        if (question_data.options.size > 3) {
            if (detectHtml.isHtml(question_data.options[3].value)) {
                requireView().findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(
                    null,
                    question_data.options[3].value,
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            } else {
                requireView().findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[3].value),
                    "text/html; charset=UTF-8",
                    null,
                    null
                )
            }
        }
        // The question body is loaded last, using the same HTML or plain-text choice as the
        // options.
        if (detectHtml.isHtml(question_data.body)) {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                question_data.body,
                "text/html; charset=UTF-8",
                null,
                null
            )
        } else {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.body),
                "text/html; charset=UTF-8",
                null,
                null
            )

        }
    }

    /**
     * setBackgroundResource can replace a view's padding with the padding of the new drawable, so
     * the four padding values are saved first and applied again afterwards.
     */
    private fun setViewBackgroundWithoutResettingPadding(v: View, backgroundResId: Int) {
        val paddingBottom = v.paddingBottom
        val paddingLeft = v.paddingLeft
        val paddingRight = v.paddingRight
        val paddingTop = v.paddingTop
        v.setBackgroundResource(backgroundResId)
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Sets the correct colour as the WebView background only while the fragment has a context. It
     * then replaces the client set in onViewCreated with one that evaluates the page's scroll
     * height once each page finishes, and reloads the view.
     */
    fun showCorrect(webView: WebView) {
        context?.let { webView.setBackgroundColor(ContextCompat.getColor(it, R.color.correct_color)) }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.evaluateJavascript("document.body.scrollHeight.toString()") { result ->

                }
            }
        }
        webView.reload()
    }

    /**
     * Same steps as showCorrect, but with the incorrect colour: set the background if a context
     * exists, swap in the page-finished client, then reload.
     */
    fun showIncorrect(webView: WebView) {
        context?.let { webView.setBackgroundColor(ContextCompat.getColor(it, R.color.incorrect_color)) }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.evaluateJavascript("document.body.scrollHeight.toString()") { result ->

                }
            }
        }
        webView.reload()
    }

    companion object {

        /**
         * Bundle key under which newInstance stores the question and onViewCreated reads it back.
         */
        private const val QUESTION = "question_key"

        /**
         * Stores the question as a Serializable, the position under "no" (shown as the question
         * number) and lastElement under "last_element", then attaches the bundle as the fragment's
         * arguments.
         */
        fun newInstance(describable: QuestionS, position: Int, lastElement: Boolean): QuestionMCQReviewFragment {
            val fragment = QuestionMCQReviewFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            fragment.arguments = args

            return fragment
        }
    }

}
