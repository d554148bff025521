/*
 * Shows one practice multiple-choice question whose text and four options are HTML in WebViews,
 * lets the user pick an option, and on submit reveals the solution, colours the right and wrong
 * options and sends the response to the server. newInstance packs the question and its number into
 * the arguments, and onViewCreated reads them, finds the correct option id, loads the HTML and
 * wires the click listeners. Tapping an option highlights it, and prepResponse records its id and
 * the current timeTaken into map, which callStorePracticeApi reads later. A one-second interval
 * counts timeTaken while setMenuVisibility reports the page visible. The submit button works in
 * two phases guarded by loadNextQue: it grades first, then posts NextQueEvent over EventBus.
 */
package com.talnenia.connect.ui.parent.practice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.gson.GsonBuilder
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.quiz.QuestionPractice
import com.talnenia.connect.model.practice.ReqStorePractice
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PauseTimer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Per-question state lives in the fields below and is filled in onViewCreated, so the option and
 * submit handlers must only run after the view exists, since each one calls requireView().
 */
class PracticeQuestionMCQFragment : Fragment() {

    companion object {
        private const val QUESTION: String = "question_key"
        /**
         * The question goes in under QUESTION, which holds the same string as questionKey, so
         * onViewCreated can read it back; "no" is the number shown in tv_queNo.
         */
        fun newInstance(describable: QuestionPractice, count: Int): PracticeQuestionMCQFragment {
            val mcq = PracticeQuestionMCQFragment()
            val args = Bundle()
            args.putSerializable(QUESTION, describable)
            args.putInt("no", count)
            args.putBoolean("last_element", false)
            mcq.arguments = args
            return mcq
        }
    }

    /**
     * Deserialized from the arguments in onViewCreated; any access before that throws, because the
     * property is lateinit.
     */
    private lateinit var questionData: QuestionPractice
    private val questionKey = "question_key"
    private val utils: Utils by inject()
    /**
     * Starts at 1, so the first recorded response time is never 0; each tick of the interval adds
     * one second.
     */
    private var timeTaken = 1
    private val detectHtml : DetectHtml by inject()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Rebuilt on every option tap by prepResponse, so it only ever holds the latest choice;
     * callStorePracticeApi reads its entries back with casts.
     */
    private lateinit var map : HashMap<String,Any>
    /**
     * False until the first submit tap grades the question; after that, submit taps move on to the
     * next question.
     */
    private var loadNextQue = false
    private val applicationDao: ApplicationDao by inject()

    /**
     * The id of the last option the user tapped, or empty if none was tapped; grading compares it
     * with rightQueId.
     */
    private var userResponseId = ""
    /**
     * The 1-based position of the tapped option (0 means none), used by setRightAnswer to decide
     * between colouring the pick and showing a corrFrame.
     */
    private var selectedPos = 0
    /**
     * The id of the option whose correct flag is set; if several are flagged, the loop in
     * onViewCreated keeps the last one.
     */
    private var rightQueId = ""
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_practice_question_mcq, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map = HashMap()
        // The bang operators assume newInstance created this fragment; without arguments this line
        // throws.
        questionData = arguments!!.getSerializable(questionKey) as QuestionPractice
        requireView().findViewById<TextView>(R.id.tv_queNo).text = arguments!!.getInt("no").toString()
        rightQueId = ""
        for(option in questionData.options) {
            if(option.correct) {
                rightQueId = option.id
            }
        }
        // Only the question WebView gets the larger default font size; the option views keep the
        // WebView default.
        requireView().findViewById<WebView>(R.id.question_html).settings.defaultFontSize=17
        requireView().findViewById<WebView>(R.id.question_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.question_html).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // After each page load, the script sets an inline font-size on every direct child
                // of the body. setAttribute replaces any inline style those elements already had.
                view.loadUrl(
                    "javascript:(function() { " +
                            "var children = document.body.children;" +
                            "    for(var i=0;i<children.length;i++) { " +
                            "        children[i].setAttribute('style', 'font-size: 135% !important;');" +
                            "    } " +
                            "})()" );
            }
        })

        // The four option views get the same post-load font script as the question. makeSelection
        // and its siblings later swap this client out, so after a highlight the font script no
        // longer runs on that view.
        requireView().findViewById<WebView>(R.id.option1_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option1_html).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                view.loadUrl(
                    "javascript:(function() { " +
                            "var children = document.body.children;" +
                            "    for(var i=0;i<children.length;i++) { " +
                            "        children[i].setAttribute('style', 'font-size: 135% !important;');" +
                            "    } " +
                            "})()" );
            }
        })

        requireView().findViewById<WebView>(R.id.option2_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option2_html).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                view.loadUrl(
                    "javascript:(function() { " +
                            "var children = document.body.children;" +
                            "    for(var i=0;i<children.length;i++) { " +
                            "        children[i].setAttribute('style', 'font-size: 135% !important;');" +
                            "    } " +
                            "})()" );
            }
        })
        requireView().findViewById<WebView>(R.id.option3_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option3_html).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                view.loadUrl(
                    "javascript:(function() { " +
                            "var children = document.body.children;" +
                            "    for(var i=0;i<children.length;i++) { " +
                            "        children[i].setAttribute('style', 'font-size: 135% !important;');" +
                            "    } " +
                            "})()" );
            }
        })

        requireView().findViewById<WebView>(R.id.option4_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.option4_html).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                view.loadUrl(
                    "javascript:(function() { " +
                            "var children = document.body.children;" +
                            "    for(var i=0;i<children.length;i++) { " +
                            "        children[i].setAttribute('style', 'font-size: 135% !important;');" +
                            "    } " +
                            "})()" );
            }
        })

        // A stored status restores the highlight for a question answered earlier. Only the colours
        // come back: selectedPos and userResponseId keep their defaults until the user taps again.
        val itemOption = applicationDao.getQuestionStatusById(questionData.id)
        if (itemOption != null) {
            if(itemOption.ques_status == 1) {
                // This match indexes options 0 to 3, so the question must have at least four
                // options, or it throws.
                when (itemOption.optionId) {
                    questionData.options[0].id -> setOption1()
                    questionData.options[1].id -> setOption2()
                    questionData.options[2].id -> setOption3()
                    questionData.options[3].id -> setOption4()
                }
            }
        }

        requireView().findViewById<Button>(R.id.submit_answer).typeface = utils.regularFont

        // Indexed by option position, so the loop below supports at most four options; a fifth
        // would run past the array.
        val webViews = arrayOf(
            requireView().findViewById<WebView>(R.id.option1_html),
            requireView().findViewById<WebView>(R.id.option2_html),
            requireView().findViewById<WebView>(R.id.option3_html),
            requireView().findViewById<WebView>(R.id.option4_html)
        )
        // Markup from the server is loaded as it is, while plain text is first wrapped by
        // utils.getHtmlString. With a null base URL, relative links in the content have nothing to
        // resolve against.
        for (i in 0 until questionData.options.size) {
            if(detectHtml.isHtml(questionData.options[i].value)) {
                webViews[i].loadDataWithBaseURL(null, questionData.options[i].value, "text/html", null, null)
            }else{
                webViews[i].loadDataWithBaseURL(null, utils.getHtmlString(questionData.options[i].value), "text/html", null, null)
            }
        }

        if(detectHtml.isHtml(questionData.body)){
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, questionData.body, "text/html", null, null)
        }else{
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, utils.getHtmlString(questionData.body), "text/html", null, null)
        }

        // First tap: show the solution, grade, pause the timer, relabel the button and send the
        // answer. Later taps only post NextQueEvent.
        requireView().findViewById<Button>(R.id.submit_answer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(loadNextQue) {
                    EventBus.getDefault().post(NextQueEvent())
                    loadNextQue = true
                }else {
                    requireView().findViewById<RegularTextView>(R.id.solution_textView).visibility = (View.VISIBLE)
                    requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(
                        null,
                        questionData.solution,
                        "text/html",
                        null,
                        null
                    )
                    // setRightAnswer runs before setWrongAnswer. When the pick is wrong, the pick
                    // is drawn red while the correct option gets its corrFrame overlay; both
                    // counters in Constants are shared across questions.
                    setRightAnswer()
                    setWrongAnswer()
                    // PauseTimer goes to whatever EventBus subscribers are registered; this
                    // fragment's own timeTaken interval keeps running.
                    EventBus.getDefault().post(PauseTimer())
                    loadNextQue = true
                    requireView().findViewById<Button>(R.id.submit_answer).text = "Next"
                    if (map["questionId"] != "") {
                        callStorePracticeApi()
                    }
                }
            }

        })

        // Each option row sets its 1-based position, highlights its WebView and records its id.
        // For example, tapping the second row gives selectedPos 2 and stores options[1].id.
        requireView().findViewById<LinearLayout>(R.id.option1_click_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPos = 1
                setOption1()
                prepResponse(questionData.options[0].id)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.option2_click_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPos = 2
                setOption2()
                prepResponse(questionData.options[1].id)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.option3_click_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPos = 3
                setOption3()
                prepResponse(questionData.options[2].id)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.option4_click_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPos = 4
                setOption4()
                prepResponse(questionData.options[3].id)
            }
        })
    }

    override fun onDestroy() {
        // Clearing disposes the timer interval, so no tick can touch timeTaken after the fragment
        // is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * clear() runs first, so there is never more than one interval, even when visibility is
     * reported twice. When the page is hidden, counting stops but timeTaken keeps its total and
     * resumes from it. For example, 3 s visible, hidden, then 2 s visible gives 6.
     */
    override fun setMenuVisibility(menuVisible: Boolean) { // TIME QUESTION TIMER
        compositeDisposable.clear()
        if (menuVisible) {
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    timeTaken++
                })
            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(menuVisible)
    }

    /**
     * The response time is captured at tap time, not at submit. For example, with the page visible
     * for 4 s before a tap, responseTime is 5, and time spent before submitting is not included. A
     * null id leaves the options list empty and userResponseId unchanged.
     */
    private fun prepResponse(id: String?) {
        map = HashMap()
        val currOptPos = ArrayList<String>()
        if (id != null) {
            currOptPos.add(id)
        }
        val gson = GsonBuilder().create()
        val myCustomArray = gson.toJsonTree(currOptPos).asJsonArray
        map["practiceAttemptId"] = utils.currentAttemptId
        map["questionId"] = questionData.id
        map["responseTime"] = timeTaken
        map["options"] = currOptPos
        if (id != null) {
            userResponseId = id
        }
    }

    /**
     * setBackgroundResource can apply the drawable's own padding. The four paddings are saved
     * first and put back afterwards, so the view's spacing stays as it was.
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
     * Exactly one option view is highlighted and the other three are reset. Each call reloads all
     * four WebViews.
     */
    private fun setOption1(){
        makeSelection(requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.option4_html))
    }
    private fun setOption2(){
        makeDeselection(requireView().findViewById(R.id.option1_html))
        makeSelection(requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.option4_html))
    }
    private fun setOption3(){
        makeDeselection(requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.option2_html))
        makeSelection(requireView().findViewById(R.id.option3_html))
        makeDeselection(requireView().findViewById(R.id.option4_html))
    }
    private fun setOption4(){
        makeDeselection(requireView().findViewById(R.id.option1_html))
        makeDeselection(requireView().findViewById(R.id.option2_html))
        makeDeselection(requireView().findViewById(R.id.option3_html))
        makeSelection(requireView().findViewById(R.id.option4_html))
    }

    /**
     * Only a pick that differs from the correct id is marked. The matching option turns to the
     * incorrect colour and INCORRECT_COUNT goes up once. If nothing was tapped, no branch matches
     * and nothing changes.
     */
    private fun setWrongAnswer() {
        if (!userResponseId.contentEquals(rightQueId)) {
            if (userResponseId == questionData.options[0].id) {
                showIncorrect(requireView().findViewById<WebView>(R.id.option1_html))
                Constants.INCORRECT_COUNT++
            } else if (userResponseId == questionData.options[1].id) {
                showIncorrect(requireView().findViewById<WebView>(R.id.option2_html))
                Constants.INCORRECT_COUNT++
            } else if (userResponseId == questionData.options[2].id) {
                showIncorrect(requireView().findViewById<WebView>(R.id.option3_html))
                Constants.INCORRECT_COUNT++
            } else if (userResponseId == questionData.options[3].id) {
                showIncorrect(requireView().findViewById<WebView>(R.id.option4_html))
                Constants.INCORRECT_COUNT++
            }
        }
    }

    /**
     * The correct option is revealed in one of two ways. If the user picked it, its WebView turns
     * to the correct colour; otherwise its corrFrame overlay is shown. For example, with option 3
     * correct and option 1 picked, corrFrame_3 appears and setWrongAnswer marks option 1.
     */
    private fun setRightAnswer() {
        if(userResponseId.contentEquals(rightQueId)){
            Constants.RIGHT_COUNT++
        }
        if (rightQueId == questionData.options[0].id) {
            if(selectedPos == 1) {
                showCorrect(requireView().findViewById<WebView>(R.id.option1_html))
            }else{
                requireView().findViewById<RelativeLayout>(R.id.corrFrame_1).visibility = View.VISIBLE
            }
        } else if (rightQueId == questionData.options[1].id){
            if(selectedPos == 2) {
                showCorrect(requireView().findViewById<WebView>(R.id.option2_html))
            }else{
                requireView().findViewById<RelativeLayout>(R.id.corrFrame_2).visibility = View.VISIBLE
            }
        } else if (rightQueId == questionData.options[2].id) {
            if(selectedPos == 3) {
                showCorrect(requireView().findViewById<WebView>(R.id.option3_html))
            }else{
                requireView().findViewById<RelativeLayout>(R.id.corrFrame_3).visibility = View.VISIBLE
            }
        } else if (rightQueId == questionData.options[3].id) {
            if(selectedPos == 4) {
                showCorrect(requireView().findViewById<WebView>(R.id.option4_html))
            }else{
                requireView().findViewById<RelativeLayout>(R.id.corrFrame_4).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The native background is set right away. The body colours need a page reload, because the
     * new client applies them in onPageFinished. Without a context, such as when the fragment is
     * detached, only the script part applies.
     */
    fun makeSelection(webview: WebView) {
        if (context != null) {
            webview.setBackgroundColor(ContextCompat.getColor(context!!, R.color.selected_pratice_color))
        }
        // This client replaces any earlier one on the view, including the font-size client from
        // onViewCreated.
        webview.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.loadUrl("javascript:(function(){document.body.style.backgroundColor=\"#02bff0\",document.body.style.color=\"white\"})()")
            }
        })
        webview.reload()
    }

    /**
     * This mirrors makeSelection but resets the view to the unselected colours. reload() is what
     * triggers the script.
     */
    fun makeDeselection(webView: WebView) {
        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        }
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.loadUrl("javascript:(function(){document.body.style.backgroundColor=\"#ffffff\",document.body.style.color=\"black\"})()")
            }
        })
        webView.reload()
    }

    /**
     * Marks the user's own pick when it is the correct option, with the same reload-and-script
     * approach as makeSelection.
     */
    fun showCorrect(webView: WebView) {

        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.correct_color))
        }
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.loadUrl("javascript:(function(){document.body.style.backgroundColor=\"#CEF5EE\",document.body.style.color=\"black\"})()")
            }
        })
        webView.reload()
    }

    /**
     * Marks the user's pick when it is wrong, again applying the colours through a reload and a
     * post-load script.
     */
    fun showIncorrect(webView: WebView) {

        if(context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.incorrect_color))
        }
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.loadUrl("javascript:(function(){document.body.style.backgroundColor=\"#fbe5ec\",document.body.style.color=\"black\"})()")
            }
        })
        webView.reload()
    }

    /**
     * Builds the request from what prepResponse last stored in map. If no option was tapped, map
     * has no entries and the casts yield null fields. The attempt id is read again from utils
     * rather than from map.
     */
    fun callStorePracticeApi(){
        // The token comes from shared preferences, with a single-space fallback when none is
        // stored, so the header is never just "Bearer".
        var token = "Bearer "+ Prefs.getString("token", " ")
        val datum = ReqStorePractice()
        datum.options = map["options"] as List<String>?
        datum.practiceAttemptId = utils.currentAttemptId
        datum.questionId = map["questionId"] as String?
        datum.questionType = "MCQ"
        datum.responseTime = map["responseTime"] as Int?

        userService.storePracticeResponse(
            token,
            datum
        ).enqueue(StorePracticeCallback())

    }

    /**
     * Both outcomes are ignored, so the screen never waits on or reacts to the store request.
     */
    private class StorePracticeCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }
}
