/*
 * Shows one single-choice challenge question with four options rendered as HTML in WebViews, lets
 * the user pick one, reveals the answer, then moves on. The submit button works in two presses
 * tracked by loadNextQue. The first press shows the solution and marks right and wrong options.
 * The next posts a next or finish event on EventBus and sends the pick to the server. setselected
 * and optId carry the pick from the option click handlers to the reveal and submit steps. The sent
 * time comes from PracticeActivity's shared counters, while a per-second interval counts only
 * while this page's menu is visible.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.model.practice.QuestionsItem
import com.talnenia.connect.model.practice.ReqStoreChallengeAnswer
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.PracticeActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.ChallengeQuestionsEvents
import com.talnenia.connect.utils.events.FinishChallengeQuestionEvents
import com.talnenia.connect.utils.events.PauseTimer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable
import java.util.concurrent.TimeUnit


private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ChallengeFragment : Fragment() {

    /**
     * False until the first submit press reveals the answer; once true, presses take the next or
     * finish branch.
     */
    private var loadNextQue = false

    /**
     * Set in onViewCreated from the fragment arguments; reading it before then throws.
     */
    private lateinit var question_data: QuestionsItem
    /**
     * Replaced with a fresh map on each prepResponse call.
     */
    private var map: HashMap<String, Any>? = null

    private val utils by inject<Utils>()
    /**
     * Seconds counter that starts at 1 and is bumped by the interval in setMenuVisibility; nothing
     * here resets it, so it keeps counting across visibility changes.
     */
    private var timeTaken = 1


    private val detectHtml by inject<DetectHtml>()
    private val compositeDisposable = CompositeDisposable()


    private val applicationDao by inject<ApplicationDao>()
    private var userResponseId = ""

    /**
     * Set by the option click handlers to the chosen option's _id and sent as the only element of
     * options in callSetChallengeApi.
     */
    private var optId = ""

    /**
     * Index 0 to 3 of the picked option, or -1 for none; setWrongAnswer indexes options with it,
     * so it only runs when this is above -1.
     */
    private var setselected = -1
    /**
     * Question number and total from the arguments; when they are equal the reveal step labels the
     * button Finish instead of Next.
     */
    private var pos = -1
    private var tot = -1
    val userService = ApiUtils.getUserService()




    /**
     * A background drawable can bring its own padding, so the four paddings are read first and
     * restored after the resource is set, keeping the option layout from shifting when its
     * highlight changes.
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
     * Gives the first option's container the clicked drawable and the other three the plain
     * border; setOption2 to setOption4 do the same for their own option.
     */
    private fun setOption1() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option1_click_web
            ), R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option2_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option3_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option4_click_web
            ), R.drawable.rounded_border_textview
        )

    }

    private fun setOption2() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option2_click_web
            ), R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option1_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option3_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option4_click_web
            ), R.drawable.rounded_border_textview
        )


    }

    private fun setOption3() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option3_click_web
            ), R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option1_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option2_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option4_click_web
            ), R.drawable.rounded_border_textview
        )

    }

    private fun setOption4() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option4_click_web
            ), R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option2_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option3_click_web
            ), R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(
                R.id.option1_click_web
            ), R.drawable.rounded_border_textview
        )

    }

    /**
     * Colors the picked option's WebView as incorrect and bumps the shared
     * Constants.INCORRECT_COUNT only when that option's correct flag is false. A correct pick does
     * nothing here because setRightAnswer has already colored it. setselected must be 0 to 3 and
     * that option's flag non-null, or the index or !! throws.
     */
    private fun setWrongAnswer() {
        when (question_data.questionId!!.options!![setselected].correct!!) {
            true -> {
            }

            else -> {
                when (setselected) {
                    0 -> {
                        showIncorrect(requireView().findViewById(R.id.option1_html))
                        Constants.INCORRECT_COUNT++
                    }

                    1 -> {
                        showIncorrect(requireView().findViewById(R.id.option2_html))
                        Constants.INCORRECT_COUNT++
                    }

                    2 -> {
                        showIncorrect(requireView().findViewById(R.id.option3_html))
                        Constants.INCORRECT_COUNT++
                    }

                    3 -> {
                        showIncorrect(requireView().findViewById(R.id.option4_html))
                        Constants.INCORRECT_COUNT++
                    }
                }
            }
        }
    }

    /**
     * Checks the correct flag of each of the four options in turn. Each true option is colored
     * correct if it is the pick, or else its container is shown with the show_right drawable, so
     * several true flags mark several options. Example: correct option at index 2 with setselected
     * 0 gives option3's container the show_right background and leaves option1 for setWrongAnswer.
     * Needs at least four options with non-null flags.
     */
    private fun setRightAnswer() {
        when (question_data.questionId!!.options!![0].correct!!) {
            true -> {
                when (setselected) {
                    0 -> {
                        showCorrect(requireView().findViewById(R.id.option1_html))
                    }

                    else -> {
                        // Visibility is set before the background so the right option shows even
                        // if its container was hidden.
                        requireView().findViewById<LinearLayout>(R.id.option1_click_web).visibility =
                            View.VISIBLE
                        setViewBackgroundWithoutResettingPadding(
                            requireView().findViewById<LinearLayout>(
                                R.id.option1_click_web
                            ), R.drawable.show_right
                        )

                    }
                }
            }

            else -> {
            }
        }
        when (question_data.questionId!!.options!![1].correct!!) {
            true -> {
                when (setselected) {
                    1 -> {
                        showCorrect(requireView().findViewById(R.id.option2_html))

                    }

                    else -> {
                        requireView().findViewById<LinearLayout>(R.id.option2_click_web).visibility =
                            View.VISIBLE
                        setViewBackgroundWithoutResettingPadding(
                            requireView().findViewById<LinearLayout>(
                                R.id.option2_click_web
                            ), R.drawable.show_right
                        )
                    }
                }
            }

            else -> {
            }
        }
        when (question_data.questionId!!.options!![2].correct!!) {
            true -> {
                when (setselected) {
                    2 -> {
                        showCorrect(requireView().findViewById(R.id.option3_html))
                    }

                    else -> {
                        requireView().findViewById<LinearLayout>(R.id.option3_click_web).visibility =
                            View.VISIBLE
                        setViewBackgroundWithoutResettingPadding(
                            requireView().findViewById<LinearLayout>(
                                R.id.option3_click_web
                            ), R.drawable.show_right
                        )
                    }
                }
            }

            else -> {
            }
        }
        when (question_data.questionId!!.options!![3].correct!!) {
            true -> {
                when (setselected) {
                    3 -> {
                        showCorrect(requireView().findViewById(R.id.option4_html))
                    }

                    else -> {
                        requireView().findViewById<LinearLayout>(R.id.option4_click_web).visibility =
                            View.VISIBLE
                        setViewBackgroundWithoutResettingPadding(
                            requireView().findViewById<LinearLayout>(
                                R.id.option4_click_web
                            ), R.drawable.show_right
                        )
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Pauses the timer through EventBus, then builds map with the attempt and question ids from
     * Prefs, timeTaken, and an options array. The array holds optionId, or is empty when optionId
     * is null; for example, optionId "a1" gives options ["a1"]. userResponseId changes only for a
     * non-null optionId.
     */
    private fun prepResponse(optionId: String?) {
        EventBus.getDefault().post(PauseTimer())
        map = HashMap()
        val s = ArrayList<String>()
        if (optionId != null) {
            s.add(optionId)
        }
        val gson = GsonBuilder()
            .create()
        // Gson turns the list into a JsonArray so the options value keeps array form inside the
        // map.
        val jsonTree: JsonElement = gson.toJsonTree(s)
        val jsonArray: JsonArray = jsonTree.asJsonArray
        map!!["practiceAttemptId"] = Prefs.getString("practiceattemptid", "")
        // Reads the shared key, which holds the id of whichever page last ran onViewCreated.
        map!!["questionId"] = Prefs.getString("questionid", "")
        map!!["responseTime"] = timeTaken
        map!!["options"] = jsonArray

        if (optionId != null) {
            userResponseId = optionId
        }
    }

    /**
     * Pauses the timer, then sends the picked option with the time since the last sent answer.
     * That time is runningTym minus sendingTym, and sendingTym then moves up so the next answer
     * measures from here. Example: runningTym 95 and sendingTym 80 send 15 and leave sendingTym at
     * 95. The call is enqueued, so this returns before the server replies.
     */
    fun callSetChallengeApi() {
        EventBus.getDefault().post(PauseTimer())
        val s = ArrayList<String>()
        s.add(optId)
        val tym = PracticeActivity.runningTym - PracticeActivity.sendingTym
        PracticeActivity.sendingTym = PracticeActivity.runningTym

        var req = ReqStoreChallengeAnswer()
        val token = "Bearer " + Prefs.getString("token", " ")
        req.practiceAttemptId = Prefs.getString("practiceattemptid", "")
        req.options = s

        req.questionId = question_data.questionId!!._id // its own question: the next page, made beforehand, has set "questionid" already
        req.responseTime = tym
        // Always sent as SCQ, matching the single option this screen lets the user pick.
        req.questionType = "SCQ"
        userService.setChallengeAnswers(token, req)
            .enqueue(callSetChallengeApiCallback())

    }

    // The answer is stored without acting on the server's reply.
    private fun <T> callSetChallengeApiCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }

    /**
     * Stops the per-second interval so it no longer increments timeTaken once the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Clearing first drops any running interval, so at most one counts at a time. A new one starts
     * only when menuVisible is true, so timeTaken grows only while this fragment's menu is
     * visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        compositeDisposable.clear()
        if (menuVisible == true){
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // observeOn puts this increment on the main thread, the same thread as the UI
                    // code that reads timeTaken.
                    timeTaken += 1
                }
            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(menuVisible)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_challenge, container, false);
    }

    companion object {
        private val QUESTION = "question_key"


        /**
         * Packs the question as a Serializable, plus its number and the total, under the keys
         * onViewCreated reads back. position is shown as the question number as given. The Finish
         * label appears only on the page where position equals totalsize.
         */
        fun newInstance(
            dataitem: QuestionsItem, position: Int,
            totalsize: Int
        ): ChallengeFragment {
            val args = Bundle()
            val fragment = ChallengeFragment()
            args.putSerializable(QUESTION, dataitem)
            args.putInt("no", position)
            args.putInt("total", totalsize)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Reads the arguments, stores this question's id in Prefs, and renders the four options and
     * the question body as HTML. It then wires the submit and option click handlers. Each text is
     * passed to loadDataWithBaseURL as is when detectHtml says it is HTML, and through
     * utils.getHtmlString first otherwise. The non-HTML branch needs a non-null value because of
     * its !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        question_data = arguments!!.getSerializable(QUESTION) as QuestionsItem
        requireView().findViewById<TextView>(R.id.tv_queNo).text = arguments!!.getInt("no").toString()
        pos = arguments!!.getInt("no")
        tot = arguments!!.getInt("total")

        // Every page writes this shared key when its view is made, so it holds the id of the most
        // recently created page, not necessarily this one.
        Prefs.putString("questionid", question_data.questionId!!._id)

        requireView().findViewById<Button>(R.id.challenge_submit_answer).typeface =
            utils.getRegularFont()
        // Options are read by index 0 to 3, so the question must carry at least four options.
        if (detectHtml.isHtml(question_data.questionId!!.options!![0].value)) {
            requireView().findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                null,
                question_data.questionId!!.options!![0].value,
                "text/html; charset=UTF-8",


                null, null
            )
        } else {
            requireView().findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.questionId!!.options!![0].value!!),
                "text/html; charset=UTF-8",


                null, null
            )


        }
        if (detectHtml.isHtml(question_data.questionId!!.options!![1].value)) {
            requireView().findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(
                null,
                question_data.questionId!!.options!![1].value,
                "text/html; charset=UTF-8",


                null, null
            )
        } else {
            requireView().findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.questionId!!.options!![1].value!!),
                "text/html; charset=UTF-8",

                null, null
            )


        }

        if (detectHtml.isHtml(question_data.questionId!!.options!![2].value)) {
            requireView().findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(
                null,
                question_data.questionId!!.options!![2].value,
                "text/html; charset=UTF-8",


                null, null
            )
        } else {
            requireView().findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.questionId!!.options!![2].value!!),
                "text/html; charset=UTF-8",


                null, null
            )


        }


        if (detectHtml.isHtml(question_data.questionId!!.options!![3].value)) {
            requireView().findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(
                null,
                question_data.questionId!!.options!![3].value,
                "text/html; charset=UTF-8",


                null, null
            )
        } else {
            requireView().findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.questionId!!.options!![3].value!!),
                "text/html; charset=UTF-8",


                null, null
            )


        }



        if (detectHtml.isHtml(question_data.questionId!!.body)) {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                question_data.questionId!!.body,
                "text/html; charset=UTF-8",

                null, null
            )
        } else {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.questionId!!.body!!),
                "text/html; charset=UTF-8",

                null, null
            )


        }

        // The first press reveals the answer and sets loadNextQue; every later press goes to the
        // submit branch.
        requireView().findViewById<Button>(R.id.challenge_submit_answer).setOnClickListener {
            if (loadNextQue) {
                // Compares against the literal set in the reveal branch below, so the two strings
                // must match.
                if (requireView().findViewById<Button>(R.id.challenge_submit_answer).text == "Finish") {
                    EventBus.getDefault().post(FinishChallengeQuestionEvents())
                    callSetChallengeApi()

                } else {
                    // The event is posted before the answer is enqueued, so listeners move on
                    // without waiting for the server.
                    EventBus.getDefault().post(ChallengeQuestionsEvents())
                    callSetChallengeApi()
                    loadNextQue = true
                }
            } else {
                // Reveal step: shows the solution, marks the correct options, then marks the pick
                // as wrong if it is; with no pick only the right answers are marked.
                requireView().findViewById<RegularTextView>(R.id.solution_textView).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(null, question_data.questionId!!.solution, "text/html; charset=UTF-8",  null, null)
                setRightAnswer()
                if (setselected > -1) {
                    setWrongAnswer()
                }
                loadNextQue = true

                // With pos 5 and tot 5 the button reads Finish; any other pair gives Next.
                if (pos == tot) {
                    requireView().findViewById<Button>(R.id.challenge_submit_answer).text = "Finish"
                } else {
                    requireView().findViewById<Button>(R.id.challenge_submit_answer).text = "Next"
                }


            }
        }

        // Each option handler highlights its own WebView, clears the other three, and records that
        // option's _id and index for the reveal and submit steps. Picking again overwrites both.
        // The handlers stay active after the reveal, so the option sent is the one picked last.
        requireView().findViewById<LinearLayout>(R.id.option1_click_web).setOnClickListener {
            makeSelection(requireView().findViewById<WebView>(R.id.option1_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option2_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option3_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option4_html))
            optId = question_data.questionId!!.options!![0]._id!!
            setselected = 0
        }


        requireView().findViewById<LinearLayout>(R.id.option2_click_web).setOnClickListener {
            makeDeselection(requireView().findViewById<WebView>(R.id.option1_html))
            makeSelection(requireView().findViewById<WebView>(R.id.option2_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option3_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option4_html))
            optId = question_data.questionId!!.options!![1]._id!!
            setselected = 1

        }
        requireView().findViewById<LinearLayout>(R.id.option3_click_web).setOnClickListener {
            makeDeselection(requireView().findViewById<WebView>(R.id.option1_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option2_html))
            makeSelection(requireView().findViewById<WebView>(R.id.option3_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option4_html))
            optId = question_data.questionId!!.options!![2]._id!!
            setselected = 2
        }

        requireView().findViewById<LinearLayout>(R.id.option4_click_web).setOnClickListener {
            makeDeselection(requireView().findViewById<WebView>(R.id.option1_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option2_html))
            makeDeselection(requireView().findViewById<WebView>(R.id.option3_html))
            makeSelection(requireView().findViewById<WebView>(R.id.option4_html))
            optId = question_data.questionId!!.options!![3]._id!!
            setselected = 3
        }

    }

    /**
     * Tints the WebView background and reloads it so the new color shows behind the loaded HTML.
     * The context check skips only the tint when the fragment is detached; the reload still runs.
     * Setting a plain WebViewClient keeps any navigation inside this view.
     */
    fun makeSelection(webview: WebView) {
        val webSettings: WebSettings = webview.getSettings()
        webSettings.javaScriptEnabled = true
        if (context != null) {
            webview.setBackgroundColor(ContextCompat.getColor(context!!, R.color.selected_pratice_color))
        }
        webview.setWebViewClient(object : WebViewClient() {})
        webview.reload()
    }

    /**
     * Same steps as makeSelection with a white background, applied to the options not picked.
     */
    fun makeDeselection(webView: WebView) {
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        }
        webView.setWebViewClient(object : WebViewClient() {})
        webView.reload()
    }

    /**
     * Same steps with the incorrect color; setWrongAnswer calls it once, for the pick.
     */
    fun showIncorrect(webView: WebView) {
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.incorrect_color))
        }
        webView.setWebViewClient(object : WebViewClient() {})
        webView.reload()
    }

    /**
     * Unlike the other three helpers, this leaves the JavaScript setting as it is.
     */
    fun showCorrect(webView: WebView) {
        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.correct_color))
        }
        webView.setWebViewClient(object : WebViewClient() {})
        webView.reload()
    }


}
