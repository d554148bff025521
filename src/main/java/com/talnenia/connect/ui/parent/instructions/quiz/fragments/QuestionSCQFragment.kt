/*
 * Shows one single-choice quiz question: the question body and four options are rendered in
 * WebViews, and tapping an option's container highlights it and records the choice. onViewCreated
 * reads the question, its position and earlier responses from the arguments set by newInstance. It
 * restores any earlier choice from the local store through applicationDao, then attaches the
 * option, navigation and save-for-review listeners. Each choice is written into this fragment's
 * map field and into QuizActivity's shared offline list and map, keyed by question id. A
 * per-second timer runs while the page is visible and supplies responseTime, and the Next and
 * Previous buttons post EventBus events whose guards are re-armed whenever the page becomes
 * visible again.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.gson.GsonBuilder
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.parent.instructions.quiz.QuizActivity
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_question_mcq.view.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * Meant to be built through newInstance, because onViewCreated reads its question, position and
 * lists from the arguments Bundle and fails if they are absent.
 */
class QuestionSCQFragment : Fragment() {
    private lateinit var questionData: Question
    private val utils: Utils by inject()
    private val quizFetchViewModel: QuizFetchViewModel by inject()

    /**
     * One selection flag per option. Each click handler sets the tapped option's flag and clears
     * the other three, so at most one is true after a tap, and tapping a set option turns it off
     * again.
     */
    private var setOption1: Boolean = false
    private var setOption2: Boolean = false
    private var setOption3: Boolean = false
    private var setOption4: Boolean = false

    /**
     * Holds the most recent response built by prepResponse or prepStoreResponseOffline. It is
     * lateinit, so reading it before either has run throws.
     */
    private lateinit var map: HashMap<String, Any>
    private var markedResponse: Boolean = false


    /**
     * Seconds spent on this question, starting at 1 and raised by the timer in setMenuVisibility.
     * It is not reset when the page is hidden, so visits add up: two 3-second visits give 1 + 3 +
     * 3 = 7.
     */
    private var timeTaken = 1
    private val detectHtml: DetectHtml by inject()
    /**
     * Holds the timer subscription, which is cleared on each visibility change and in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Id of the option last chosen by a tap; it is copied into QuizActivity.scqOption.
     */
    var optId: String = ""
    /**
     * clickCount and sendPrev limit the Next and Previous buttons to one event each per visible
     * period, and setUserVisibleHint resets them.
     */
    var clickCount = 0
    var sendNxt: Boolean = true
    var sendPrev: Boolean = true
    /**
     * Earlier responses and the ids of answered questions, both passed in through the arguments
     * and used only by the Prefs-gated restore below.
     */
    lateinit var responselist: ArrayList<RespResumeQuiz>
    lateinit var attemptedQuestionsList: List<String>


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_mcq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Bundle keys read here must match those written by newInstance; the casts throw if a
        // value is missing or has another type.
        questionData = requireArguments().getSerializable(questionKey) as Question
        // The position passed as no is shown as the question number.
        requireView().findViewById<TextView>(R.id.tv_queNo).text =
            requireArguments().getInt("no").toString()
        responselist = requireArguments().getSerializable("option_list") as ArrayList<RespResumeQuiz>
        attemptedQuestionsList =
            requireArguments().getSerializable("answered_list") as ArrayList<String>

        requireView().question_html.settings.defaultFontSize = 17

        // JavaScript is enabled on all five WebViews. Each one gets a plain WebViewClient, so any
        // link it loads opens inside that WebView instead of being handed to another app.
        requireView().question_html.settings.javaScriptEnabled = true
        requireView().question_html.webViewClient = object : WebViewClient() {}
        requireView().option1_html.settings.javaScriptEnabled = true
        requireView().option1_html.webViewClient = object : WebViewClient() {}
        requireView().option2_html.settings.javaScriptEnabled = true
        requireView().option2_html.webViewClient = object : WebViewClient() {}
        requireView().option3_html.settings.javaScriptEnabled = true
        requireView().option3_html.webViewClient = object : WebViewClient() {}
        requireView().option4_html.settings.javaScriptEnabled = true
        requireView().option4_html.webViewClient = object : WebViewClient() {}

        // On the last question the Next label becomes Finish, and on the first question the
        // Previous button is hidden.
        if (requireArguments().getBoolean("last_element")) {
            requireView().findViewById<TextView>(R.id.tvQueNext).text = "Finish"
        }
        if (requireArguments().getInt("no") == 1) {
            requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.GONE
        }

        requireView().findViewById<RegularTextView>(R.id.question_type).text =
            questionData.questionType
        // Publishes this question to QuizActivity's shared static fields and empties storeOption
        // before the restore, so afterwards storeOption holds at most the restored id.
        QuizActivity.storeQuestionId = questionData.id
        QuizActivity.storeQuestionType = questionData.questionType
        QuizActivity.flagQuestionId = questionData.id
        QuizActivity.flagQuestionType = questionData.questionType
        QuizActivity.storeOption.clear()
        //setUserSelection
        val storedRespFromRoom = applicationDao.getQuestionStatusById(questionData.id)
        if (storedRespFromRoom != null) {
            if (storedRespFromRoom.ques_status == 1 || storedRespFromRoom.ques_status == 5) {
                // Assumes the question has at least four options, since indexing a shorter list
                // throws. If no id matches, such as a stored "null", nothing is highlighted.
                val x = storedRespFromRoom.optionId
                val options = questionData.options
                if (x == options[0].id) {
                    setOption1 = true
                    setOption1()
                } else {
                    if (x == options[1].id) {
                        setOption2 = true
                        setOption2()
                    } else {
                        if (x == options[2].id) {
                            setOption3 = true
                            setOption3()
                        } else {
                            if (x == options[3].id) {
                                setOption4 = true
                                setOption4()
                            }
                        }
                    }
                }
            }
        }

        // Each option value, and the body below, is loaded as HTML with no base URL. Text that
        // detectHtml does not report as HTML goes through utils.getHtmlString first.
        if (detectHtml.isHtml(questionData.options[0].value)) {
            requireView().option1_html.loadDataWithBaseURL(
                null,
                questionData.options[0].value,
                "text/html",
                null,
                null
            )
        } else {
            requireView().option1_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(questionData.options[0].value),
                "text/html",
                null,
                null
            )
        }
        if (detectHtml.isHtml(questionData.options[1].value)) {
            requireView().option2_html.loadDataWithBaseURL(
                null,
                questionData.options[1].value,
                "text/html",
                null,
                null
            )
        } else {
            requireView().option2_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(questionData.options[1].value),
                "text/html",
                null,
                null
            )
        }
        if (detectHtml.isHtml(questionData.options[2].value)) {
            requireView().option3_html.loadDataWithBaseURL(
                null,
                questionData.options[2].value,
                "text/html",
                null,
                null
            )

        } else {
            requireView().option3_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(questionData.options[2].value),
                "text/html",
                null,
                null
            )

        }
        if (detectHtml.isHtml(questionData.options[3].value)) {
            requireView().option4_html.loadDataWithBaseURL(
                null,
                questionData.options[3].value,
                "text/html",
                null,
                null
            )

        } else {
            requireView().option4_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(questionData.options[3].value),
                "text/html",
                null,
                null
            )
        }
        if (detectHtml.isHtml(questionData.body)) {
            requireView().question_html.loadDataWithBaseURL(
                null,
                questionData.body,
                "text/html",
                null,
                null
            )
        } else {
            requireView().question_html.loadDataWithBaseURL(
                null,
                utils.getHtmlString(questionData.body),
                "text/html",
                null,
                null
            )

        }


        // This branch runs only when the boolean preference stored under the key shown is true. It
        // then re-applies the choices recorded for this question in the first entry of
        // responselist, but only if the question id is in attemptedQuestionsList.
        if (Prefs.getBoolean(
                "false", false
            )
        ) {
            if (attemptedQuestionsList.contains(questionData.id)) {
                for (item in responselist[0].responses!!) {
                    item!!.questionId
                }
                // Each option id recorded for this question is matched against the four options in
                // order. optionOneSelected and its siblings highlight the option and build a
                // response but leave the setOption flags unchanged. With several ids the last
                // match keeps the highlight, since each setOptionN hides the other frames.
                for (what in responselist[0].responses!!) {
                    if (questionData.id == what!!.questionId) {
                        for (j in what.options!!) {
                            if (questionData.options[0].id == j) {
                                optionOneSelected()
                            } else {
                                if (questionData.options[1].id == j) {
                                    optionTwoSelected()
                                } else {
                                    if (questionData.options[2].id == j) {
                                        optionThreeSelected()
                                    } else {
                                        if (questionData.options[3].id == j) {
                                            optionFourSelected()
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }


        // Both navigation buttons only post EventBus events, through the guarded send methods
        // below.
        view.findViewById<RelativeLayout>(R.id.que_next)
            .setOnClickListener { sendNextResp() }

        view.findViewById<RelativeLayout>(R.id.que_prev)
            .setOnClickListener { sendPrevResp() }



        //MakeOptionClickable
        view.findViewById<LinearLayout>(R.id.option1_click_web).setOnClickListener {

            // Tapping an unselected option selects it: the flags point to this option only, its
            // frame is shown, the id is published to QuizActivity, and both the shared offline
            // entry and this fragment's map are rebuilt. Tapping it again hides the highlight,
            // clears storeOption and rebuilds both with an empty options array, so [] replaces
            // [id]. The handlers for options two to four do the same for their own index.
            if (setOption1 == false) {
                setOption1 = true
                setOption2 = false
                setOption3 = false
                setOption4 = false
                setOption1()
                // optId is kept in step with the shared QuizActivity fields, which tag the choice
                // as a single-choice answer.
                optId = questionData.options[0].id
                QuizActivity.questionType = "scqquestion"
                QuizActivity.scqOption = optId
                QuizActivity.questionId = questionData.id
                // prepFinishResponse stores the shared offline entry first, then prepResponse
                // fills this fragment's map.
                prepFinishResponse(questionData.options[0].id)
                prepResponse(questionData.options[0].id)
            } else {
                deSelectOption()
                setOption1 = false
                prepFinishResponse("")
                prepResponse("")
            }
        }

        view.findViewById<LinearLayout>(R.id.option2_click_web).setOnClickListener {
            if (setOption2 == false) {
                setOption1 = false
                setOption2 = true
                setOption3 = false
                setOption4 = false
                setOption2()
                optId = questionData.options[1].id
                QuizActivity.questionType = "scqquestion"
                QuizActivity.scqOption = optId
                QuizActivity.questionId = questionData.id
                prepFinishResponse(questionData.options[1].id)
                prepResponse(questionData.options[1].id)
            } else {

                deSelectOption()
                setOption2 = false
                prepFinishResponse("")
                prepResponse("")
            }
        }
        view.findViewById<LinearLayout>(R.id.option3_click_web).setOnClickListener {
            if (setOption3 == false) {
                setOption1 = false
                setOption2 = false
                setOption3 = true
                setOption4 = false
                setOption3()
                optId=questionData.options[2].id
                QuizActivity.questionType = "scqquestion"
                QuizActivity.scqOption = optId
                QuizActivity.questionId = questionData.id
                prepFinishResponse(questionData.options[2].id)
                prepResponse(questionData.options[2].id)
            } else {
                deSelectOption()
                setOption3 = false
                prepFinishResponse("")
                prepResponse("")
            }
        }
        view.findViewById<LinearLayout>(R.id.option4_click_web).setOnClickListener {
            if (setOption4 == false) {
                setOption1 = false
                setOption2 = false
                setOption3 = false
                setOption4 = true
                setOption4()
                optId = questionData.options[3].id
                QuizActivity.questionType = "scqquestion"
                QuizActivity.scqOption = optId
                QuizActivity.questionId = questionData.id
                prepFinishResponse(questionData.options[3].id)
                prepResponse(questionData.options[3].id)
            } else {
                deSelectOption()
                setOption4 = false
                prepFinishResponse("")
                prepResponse("")
            }
        }


        // A stored status of 2 starts the button as liked. The listener is attached afterwards, so
        // this initial state writes nothing.
        if (applicationDao.queStatus(questionData.id) == 2) {
            requireView().findViewById<LikeButton>(R.id.saveReview).setLiked(true)
        }
        // Save for later liked item
        requireView().findViewById<LikeButton>(R.id.saveReview)
            .setOnLikeListener(object : OnLikeListener {
                // Liking writes status 2 with the string "null" as optionId, and unliking writes
                // status 0 the same way. Neither touches QuizActivity's offline answer map, so an
                // answer already placed there remains.
                override fun liked(likeButton: LikeButton) {
                    val userResponseModel = QuizUserResponse()
                    userResponseModel.ques_id = questionData.id
                    userResponseModel.ques_status = 2
                    userResponseModel.optionId = "null"
                    applicationDao.updateUserResponse(userResponseModel)
                }

                override fun unLiked(likeButton: LikeButton) {
                    val userResponseModel = QuizUserResponse()
                    userResponseModel.ques_id = questionData.id
                    userResponseModel.ques_status = 0
                    userResponseModel.optionId = "null"
                    applicationDao.updateUserResponse(userResponseModel)
                }
            })

    }

    /**
     * Each call first clears any running timer, so at most one interval subscription exists at a
     * time. While the page is visible, the timer adds 1 to timeTaken every second on the main
     * thread.
     */
    override fun setMenuVisibility(visible: Boolean) {
        compositeDisposable.clear()
        if (visible) {
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    timeTaken += 1
                }
            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(visible)
    }

    /**
     * Clears the timer so the interval stops ticking once the fragment is destroyed.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Builds the response for the current question into the map field. A null or blank id gives an
     * empty options array and a real id gives a one-element array, so "a1" becomes ["a1"].
     * responseTime takes timeTaken at the moment of the call, so a later tap records a larger
     * time.
     */
    private fun prepResponse(string: String?) {

        map = HashMap()
        val arrList: ArrayList<String> = ArrayList<String>()

        if (string.isNullOrBlank().not()) {
            arrList.add(string!!)
        }

        val gson = GsonBuilder().create()
        val jsonElement = gson.toJsonTree(arrList)
        val jsonArray = jsonElement.asJsonArray

        map.put("attemptId", utils.currentAttemptId)
        map.put("questionId", questionData.id)
        map.put("questionType", questionData.questionType)
        map.put("responseTime", timeTaken)
        map.put("options", jsonArray)
        map.put("quizId", utils.currentQuizId)

        markedResponse = true
    }


    /**
     * Works like prepResponse, and also writes status 5 with the chosen id to the local store,
     * which onViewCreated restores later. It also puts the map into QuizActivity's offline list
     * and map. A null argument is stored as the string "null", while a blank string is stored as
     * given. Every branch below adds the id to offlineIdList only when it is absent and replaces
     * its map entry.
     */
    internal fun prepStoreResponseOffline(string: String?) {

        map = HashMap()
        val arrList: ArrayList<String> = ArrayList<String>()

        if (string.isNullOrBlank().not()) {
            arrList.add(string!!)
        }

        val gson = GsonBuilder().create()
        val jsonElement = gson.toJsonTree(arrList)
        val jsonArray = jsonElement.asJsonArray

        map.put("attemptId", utils.currentAttemptId)
        map.put("questionId", questionData.id)
        map.put("questionType", questionData.questionType)
        map.put("responseTime", timeTaken)
        map.put("options", jsonArray)
        map.put("quizId", utils.currentQuizId)
        val userResponseModel = QuizUserResponse()
        userResponseModel.ques_id = questionData.id
        userResponseModel.ques_status = 5
        userResponseModel.optionId = string ?: "null"
        applicationDao.updateUserResponse(userResponseModel)

        markedResponse = true
        if (QuizActivity.offlineIdList.isNotEmpty()) {
            if (QuizActivity.offlineIdList.contains(questionData.id)) {
                QuizActivity.offlineAnswersMap[questionData.id] = map
            } else {
                QuizActivity.offlineIdList.add(questionData.id)
                QuizActivity.offlineAnswersMap[questionData.id] = map
            }
        } else {
            QuizActivity.offlineIdList.add(questionData.id)
            QuizActivity.offlineAnswersMap[questionData.id] = map
        }
    }


    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding, so the
     * four values are saved first and restored afterwards.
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
     * Keeps storeOption holding only this option's id: if the id is already there the list is left
     * alone, otherwise the list is cleared and the id added. Then only corrquizFrame_1 is shown
     * and the other three frames are hidden; setOption2 to setOption4 do the same for their own
     * index.
     */
    private fun setOption1() {
        if (!QuizActivity.storeOption.contains(questionData.options[0].id)) {
            QuizActivity.storeOption.clear()
            QuizActivity.storeOption.add(questionData.options[0].id)
        }

        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_1).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_3).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_4).visibility = View.GONE
    }

    private fun setOption2() {
        if (!QuizActivity.storeOption.contains(questionData.options[1].id)) {
            QuizActivity.storeOption.clear()
            QuizActivity.storeOption.add(questionData.options[1].id)
        }
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_1).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_2).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_3).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_4).visibility = View.GONE
    }

    private fun setOption3() {
        if (!QuizActivity.storeOption.contains(questionData.options[2].id)) {
            QuizActivity.storeOption.clear()
            QuizActivity.storeOption.add(questionData.options[2].id)
        }
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_1).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_3).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_4).visibility = View.GONE
    }

    private fun setOption4() {
        if (!QuizActivity.storeOption.contains(questionData.options[3].id)) {
            QuizActivity.storeOption.clear()
            QuizActivity.storeOption.add(questionData.options[3].id)
        }
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_1).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_3).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_4).visibility = View.VISIBLE
    }

    /**
     * Clears storeOption and hides all four frames, leaving no option highlighted; the caller
     * resets the flag of the option that was set.
     */
    private fun deSelectOption() {
        QuizActivity.storeOption.clear()
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_1).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_2).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_3).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.corrquizFrame_4).visibility = View.GONE
    }


    /**
     * Highlights option one and rebuilds this fragment's map, without setting the setOption flags
     * or the shared offline entry. The other three methods do the same for their own index.
     */
    fun optionOneSelected() {
        setOption1()
        prepResponse(questionData.options[0].id)

    }

    fun optionTwoSelected() {
        setOption2()
        prepResponse(questionData.options[1].id)
    }

    fun optionThreeSelected() {
        setOption3()
        prepResponse(questionData.options[2].id)
    }

    fun optionFourSelected() {
        setOption4()
        prepResponse(questionData.options[3].id)
    }

    /**
     * Tints the WebView with quiz_color while the fragment is attached (makeDeselection uses
     * white), then gives it a new plain WebViewClient and reloads its content.
     */
    fun makeSelection(webview: WebView) {
        context?.let {
            webview.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.quiz_color
                )
            )
        }
        webview.webViewClient = object : WebViewClient() {}
        webview.reload()

    }

    fun makeDeselection(webView: WebView) {
        context?.let {
            webView.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.white
                )
            )
        }
        webView.webViewClient = object : WebViewClient() {}
        webView.reload()
    }

    /**
     * Builds the same map as prepResponse, but in a new local map so the field is left untouched.
     * The map is stored in QuizActivity.offlineAnswersMap under the question id, and the id is
     * added to offlineIdList only when absent. A repeat tap replaces the earlier entry, so only
     * the latest choice for a question stays there.
     */
    private fun prepFinishResponse(string: String?) {
        val map = HashMap<String, Any>()
        val arrList: ArrayList<String> = ArrayList<String>()

        if (string.isNullOrBlank().not()) {
            arrList.add(string!!)
        }

        val gson = GsonBuilder().create()
        val jsonElement = gson.toJsonTree(arrList)
        val jsonArray = jsonElement.asJsonArray

        map.put("attemptId", utils.currentAttemptId)
        map.put("questionId", questionData.id)
        map.put("questionType", questionData.questionType)
        map.put("responseTime", timeTaken)
        map.put("options", jsonArray)
        map.put("quizId", utils.currentQuizId)

        if (QuizActivity.offlineIdList.contains(questionData.id)) {
            QuizActivity.offlineAnswersMap[questionData.id] = map
        } else {
            QuizActivity.offlineIdList.add(questionData.id)
            QuizActivity.offlineAnswersMap[questionData.id] = map
        }

        markedResponse = true
    }

    companion object {
        /**
         * Argument key for the question. The other keys are literal strings that newInstance and
         * onViewCreated must both use.
         */
        private const val QUESTION = "question_key"

        /**
         * Builds the fragment with every argument onViewCreated reads. position is shown as the
         * question number and hides Previous when it is 1, and lastElement turns Next into Finish.
         */
        fun newInstance(
            describable: Question,
            position: Int,
            lastElement: Boolean,
            respList: ArrayList<RespResumeQuiz>,
            attemptedQuestionList: ArrayList<String>
        ) =
            QuestionSCQFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(QUESTION, describable)
                    putInt("no", position)
                    putBoolean("last_element", lastElement)
                    putSerializable("option_list", respList)
                    putSerializable("answered_list", attemptedQuestionList)
                }
            }
    }

    /**
     * Instance property initializers run during construction, so this key is set before
     * onViewCreated reads it.
     */
    private val questionKey = QUESTION
    /**
     * Posts NextQueEvent only when clickCount is 0, so repeated taps send a single event until the
     * page becomes visible again.
     */
    fun sendNextResp() {
        if (clickCount == 0) {
            clickCount = clickCount + 1
            EventBus.getDefault().post(NextQueEvent())
        }
    }

    /**
     * Posts PreviousQueEvent once, then blocks further posts until setUserVisibleHint sets
     * sendPrev back to true.
     */
    fun sendPrevResp() {
        if (sendPrev) {
            EventBus.getDefault().post(PreviousQueEvent())
            sendPrev = false
        }
    }

    /**
     * When the page becomes visible to the user, both navigation guards are re-armed so that each
     * button can fire once more.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendNxt = true
            sendPrev = true
            clickCount = 0
        }
    }

}
