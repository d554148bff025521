/*
 * Shows one single-choice quiz question with up to four options in web views, keeps the chosen
 * option in the shared MainQuizActivity.answerMap under the question id, and reports answers to
 * the server. onViewCreated reads the question from the arguments, restores any earlier choice as
 * a highlight, loads the HTML and wires the tap handlers, and each tap replaces or removes this
 * question's map entry. While the fragment is started, EventBus previous, next and finish events
 * stamp the entry with a status and a response time, then call postResponse. On finish, answers
 * with status 2 are first uploaded together through a zipped batch. After that, postResponse runs
 * with the finish flag set, and its success calls callFinishApi, which opens the analysis screen
 * and closes the quiz activity. Response times count whole seconds from the latest onResume.
 */
package com.talnenia.connect.views.quiz

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.qod.ReqStoreDailyActivity
import com.talnenia.connect.model.quiz.AnswersType
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.model.quiz.ReqFinishQuiz
import com.talnenia.connect.model.quiz.ReqStoreQuizAnswer
import com.talnenia.connect.model.quiz.RespFinishQuiz
import com.talnenia.connect.model.quiz.RespStoreQuizAnswer
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.ServerSetting
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.TextUtils.cleanHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FinishEvent
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_quiz_mcq.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Expects arguments under "quizquestion" (a serializable DataItem) and "QUENO"; onViewCreated
 * fails when the bundle or the question is missing.
 */
class QuizScqFragment : Fragment() {

    /**
     * Built in onViewCreated and used only by the FinishEvent handler; EventBus registration
     * happens in onStart, after the view exists, so the handler never sees it uninitialised.
     */
    lateinit var retrofit: Retrofit

    /**
     * An empty placeholder until onViewCreated replaces it with the question from the arguments.
     */
    var data: DataItem = DataItem()

    private val detectHtml: DetectHtml by inject()

    /**
     * Reset in onResume; every responseTime this fragment sends is the whole seconds elapsed since
     * that moment.
     */
    var startTym = 0L

    private val utils: Utils by inject()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Counts seconds while the fragment is visible: starts at 1 and is bumped by the interval that
     * setMenuVisibility runs.
     */
    private var timeTaken = 1L

    private val quizFetchViewModel: QuizFetchViewModel by inject()

    val userService: UserService = ApiUtils.userService

    /**
     * Stamped when the finish call succeeds and compared with MainQuizActivity.qod_start_tym to
     * get the minutes spent.
     */
    var qod_end_tym = 0L

    /**
     * Taken from the "QUENO" argument, which gives 0 when absent, and shown in tvQno.
     */
    var queNo = 0

    /**
     * Mirror which option web view is highlighted; each tap handler leaves at most one of them
     * true, and a tap on the true one clears all four.
     */
    private var optOne = false
    private var optTwo = false
    private var optThree = false
    private var optFour = false

    /**
     * After a tap this is the very list stored as the answer in answerMap, so clearing it also
     * empties the stored answer until the new entry is put.
     */
    lateinit var ansList: MutableList<String>

    /**
     * Set only by the FinishEvent handler. It makes a successful postResponse go on to
     * callFinishApi, makes a failed one show an error, and is reset once the finish call is sent.
     */
    var finish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_mcq, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //getting data from bundle
        data = requireArguments().getSerializable("quizquestion") as DataItem

        queNo = arguments!!.getInt("QUENO")

        // Starts empty; replaced below by the stored answer list when this question was answered
        // before.
        ansList = ArrayList()

        // The RxJava2 adapter lets ListingApiService return an Observable, which the FinishEvent
        // handler needs for Observable.zip.
        retrofit = Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://dev.quizapp.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        //map storage
        MainQuizActivity.queId = data.id!!
        // Each fragment's onViewCreated overwrites these statics, so they describe whichever
        // question was most recently created.
        MainQuizActivity.queType = data.questionType!!

        //retrieve answer
        if (MainQuizActivity.answerMap != null && MainQuizActivity.answerMap[data.id] != null) {
            // Reuses the stored list itself, so later taps edit the same object the map already
            // holds.
            ansList = MainQuizActivity.answerMap[data.id]!!.answer as MutableList<String>
        }

        //question web view
        requireView().wbQuestion.settings.defaultFontSize = 17
        // JavaScript is turned on for the question and for each option; every web view gets its
        // own client.
        requireView().wbQuestion.settings.javaScriptEnabled = true
        requireView().wbQuestion.webViewClient = QuestionWebViewClient()

        //option web view
        requireView().wbOptOne.settings.javaScriptEnabled = true
        requireView().wbOptOne.webViewClient = OptionOneWebViewClient()
        requireView().wbOptTwo.settings.javaScriptEnabled = true
        requireView().wbOptTwo.webViewClient = OptionTwoWebViewClient()
        requireView().wbOptThree.settings.javaScriptEnabled = true
        requireView().wbOptThree.webViewClient = OptionThreeWebViewClient()
        requireView().wbOptFour.settings.javaScriptEnabled = true
        requireView().wbOptFour.webViewClient = OptionFourWebViewClient()

        //html popup
        requireView().tvTapToZoom.setOnClickListener {
            // The zoom screen receives the raw question body, not the cleaned or wrapped HTML
            // shown inline.
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            dialogIntent.putExtra("web view zoom", data.body)
            context!!.startActivity(dialogIntent)
        }
        requireView().tvTapToZoom.setOnClickListener {
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            dialogIntent.putExtra("web view zoom", data.body)
            context!!.startActivity(dialogIntent)
        }
        requireView().tvTapToZoomOp1.setOnClickListener {
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            // Each option zoom reads a fixed index, so the options list must hold a non-null entry
            // at that position when tapped.
            dialogIntent.putExtra("web view zoom", data.options!![0]!!.value)
            context!!.startActivity(dialogIntent)
        }
        requireView().tvTapToZoomOp2.setOnClickListener {
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            dialogIntent.putExtra("web view zoom", data.options!![1]!!.value)
            context!!.startActivity(dialogIntent)
        }

        requireView().tvTapToZoomOp3.setOnClickListener {
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            dialogIntent.putExtra("web view zoom", data.options!![2]!!.value)
            context!!.startActivity(dialogIntent)
        }

        requireView().tvTapToZoomOp4.setOnClickListener {
            val dialogIntent = Intent(context, ZoomWebViewActivity::class.java)
            dialogIntent.putExtra("web view zoom", data.options!![3]!!.value)
            context!!.startActivity(dialogIntent)
        }
        // Restores the highlight by comparing each stored id with the option ids in order. An id
        // that matches none reads all four options, so a non-empty stored answer needs four
        // non-null options.
        if (MainQuizActivity.answerMap != null && MainQuizActivity.answerMap[data.id] != null && !MainQuizActivity.answerMap[data.id]!!.answer!!.isEmpty()) {
            for (op in 0 until MainQuizActivity.answerMap[data.id]!!.answer!!.size) {
                if (MainQuizActivity.answerMap[data.id]!!.answer!![op] == data.options!![0]!!.id
                ) {
                    makeSelection(requireView().wbOptOne)
                    optOne = true

                } else if (MainQuizActivity.answerMap[data.id]!!.answer!![op] == data.options!![1]!!.id) {
                    makeSelection(requireView().wbOptTwo)
                    optTwo = true

                } else if (MainQuizActivity.answerMap[data.id]!!.answer!![op] == data.options!![2]!!.id) {
                    makeSelection(requireView().wbOptThree)
                    optThree = true

                } else if (MainQuizActivity.answerMap[data.id]!!.answer!![op] == data.options!![3]!!.id) {
                    makeSelection(requireView().wbOptFour)
                    optFour = true

                }
            }
        }

        // Shows the question number passed in the arguments.
        requireView().tvQno.text = queNo.toString()

        //set data to Ui

        if (data.questionType != null) {
            requireView().tvType.text = data.questionType
        }

        //question set
        if (detectHtml.isHtml(data.body))
            requireView().wbQuestion.loadDataWithBaseURL(null, data.body!!.cleanHtml(), "text/html", null, null)
        else
            requireView().wbQuestion.loadDataWithBaseURL(null,
                utils.getHtmlString(data.body!!.cleanHtml())
                , "text/html", null, null
            )

        //option one set
        if (data.options!!.size > 0) {
            if (detectHtml.isHtml(data.options!![0]!!.value))
                requireView().wbOptOne.loadDataWithBaseURL(null, data.options!![0]!!.value!!.cleanHtml(), "text/html", null, null)
            else
                requireView().wbOptOne.loadDataWithBaseURL(null,
                    utils.getHtmlString(data.options!![0]!!.value!!.cleanHtml())
                    , "text/html", null, null
                )
        }

        //option two set
        if (data.options!!.size > 1) {
            if (detectHtml.isHtml(data.options!![1]!!.value))
                requireView().wbOptTwo.loadDataWithBaseURL(null, data.options!![1]!!.value!!.cleanHtml(), "text/html", null, null)
            else
                requireView().wbOptTwo.loadDataWithBaseURL(null,
                    utils.getHtmlString(data.options!![1]!!.value!!.cleanHtml())
                    , "text/html", null, null
                )
        }

        //option three set
        if (data.options!!.size > 2) {
            // Unlike the other options, this one is loaded with loadData and base64. The string is
            // encoded without padding and the "base64" encoding argument has the web view decode
            // it.
            if (detectHtml.isHtml(data.options!![2]!!.value)) {
                val encodedData = Base64.encodeToString(
                    data.options!![2]!!.value!!.cleanHtml()?.toByteArray()!!, Base64.NO_PADDING
                )
                requireView().wbOptThree.loadData(encodedData, "text/html", "base64")
            } else {
                requireView().wbOptThree.loadData(Base64.encodeToString(utils.getHtmlString(data.options!![2]!!.value!!.cleanHtml())?.toByteArray()!!, Base64.NO_PADDING), "text/html", "base64")
            }
        }

        //option four set
        if (data.options!!.size > 3) {
            if (detectHtml.isHtml(data.options!![3]!!.value))
                requireView().wbOptFour.loadDataWithBaseURL(null, data.options!![3]!!.value!!.cleanHtml(), "text/html", null, null)
            else
                requireView().wbOptFour.loadDataWithBaseURL(null,
                    utils.getHtmlString(data.options!![3]!!.value!!.cleanHtml())
                    , "text/html", null, null
                )
        }

        // A tap on an unselected option highlights it and clears the other three. It then refills
        // ansList with that option's id and puts a new AnswersType holding the question type and
        // ansList into answerMap. A second tap on the same option clears every highlight and
        // removes the entry.
        requireView().option1_web.setOnClickListener {
            if (!optOne) {
                makeSelection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = true
                optTwo = false
                optThree = false
                optFour = false
                ansList.clear()
                ansList.add(data.options!![0]!!.id!!)
                val answerType = AnswersType()
                answerType.type = data.questionType
                answerType.answer = ansList
                // put replaces any earlier entry for this question; status and time stay unset
                // until a previous, next or finish step fills them.
                MainQuizActivity.answerMap.put(data.id, answerType)

            } else {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = false
                optFour = false
                // With the entry gone, the previous and next handlers skip the status update, and
                // postResponse sends an empty options list for this question.
                MainQuizActivity.answerMap.remove(data.id)

            }
        }
        requireView().option2_web.setOnClickListener {
            if (!optTwo) {
                makeDeselection(requireView().wbOptOne)
                makeSelection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = true
                optThree = false
                optFour = false
                ansList.clear()
                ansList.add(data.options!![1]!!.id!!)
                val answerType = AnswersType()
                answerType.type = data.questionType
                answerType.answer = ansList
                MainQuizActivity.answerMap.put(data.id, answerType)
            } else {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = false
                optFour = false
                MainQuizActivity.answerMap.remove(data.id)
            }
        }
        // Same toggle as the first option, applied to the third option's id.
        requireView().option3_web.setOnClickListener {
            if (!optThree) {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeSelection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = true
                optFour = false
                ansList.clear()
                ansList.add(data.options!![2]!!.id!!)
                val answerType = AnswersType()
                answerType.type = data.questionType
                answerType.answer = ansList
                MainQuizActivity.answerMap.put(data.id, answerType)


            } else {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = false
                optFour = false
                MainQuizActivity.answerMap.remove(data.id)
            }
        }

        // Same toggle as the first option, applied to the fourth option's id.
        requireView().option4_web.setOnClickListener {
            if (!optFour) {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeSelection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = false
                optFour = true
                ansList.clear()
                ansList.add(data.options!![3]!!.id!!)
                val answerType = AnswersType()
                answerType.type = data.questionType
                answerType.answer = ansList
                MainQuizActivity.answerMap.put(data.id, answerType)

            } else {
                makeDeselection(requireView().wbOptOne)
                makeDeselection(requireView().wbOptTwo)
                makeDeselection(requireView().wbOptThree)
                makeDeselection(requireView().wbOptFour)
                optOne = false
                optTwo = false
                optThree = false
                optFour = false
                MainQuizActivity.answerMap.remove(data.id)

            }
        }
    }

    /**
     * Sets the highlight colour, then installs a fresh client and reloads so the page redraws.
     * When the fragment has no context the colour is skipped, but the client swap and reload still
     * happen.
     */
    fun makeSelection(webview: WebView) {
        if (context != null) {
            webview.setBackgroundColor(ContextCompat.getColor(context!!, R.color.correct_color))
        }
        webview.webViewClient = SelectionWebViewClient()
        webview.reload()
    }

    /**
     * Mirror of makeSelection: restores the white background, swaps in a fresh client and reloads
     * the page.
     */
    fun makeDeselection(webView: WebView) {
        if (context != null) {
            webView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        }
        webView.webViewClient = DeselectionWebViewClient()
        webView.reload()
    }

    //cached api

    interface ListingApiService {
        /**
         * Observable form of the answer submission. It is used only for the batch upload in the
         * FinishEvent handler so that all requests can be zipped.
         */
        @POST("attempt/response/submit")
        fun saveOfflineResponse(
            @Header("Authorization") header: String,
            @Body body: ReqStoreQuizAnswer
        ): Observable<RespStoreQuizAnswer>
    }

    /**
     * For a stored answer, status becomes 1 when it is non-empty and MainQuizActivity.availability
     * is true, 2 when it is non-empty and availability is false, and 0 when it is empty. time is
     * the whole seconds since resume, for example 12,500 ms gives 12. postResponse runs even when
     * there is no entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PreviousQueEvent) {
        if (MainQuizActivity.answerMap[data.id] != null) {
            if (!MainQuizActivity.answerMap[data.id]?.answer!!.isEmpty()) {
                if (MainQuizActivity.availability) {
                    MainQuizActivity.answerMap[data.id]!!.status = 1
                } else {
                    MainQuizActivity.answerMap[data.id]!!.status = 2
                }

            } else {
                MainQuizActivity.answerMap[data.id]!!.status = 0
            }
            MainQuizActivity.answerMap[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        }
        postResponse()
    }

    /**
     * Same steps as the PreviousQueEvent handler. Every fragment registered at that moment runs it
     * for its own question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NextQueEvent) {
        if (MainQuizActivity.answerMap[data.id] != null) {
            if (!MainQuizActivity.answerMap[data.id]?.answer!!.isEmpty()) {
                if (MainQuizActivity.availability) {
                    MainQuizActivity.answerMap[data.id]!!.status = 1
                } else {
                    MainQuizActivity.answerMap[data.id]!!.status = 2
                }

            } else {
                MainQuizActivity.answerMap[data.id]!!.status = 0
            }
            MainQuizActivity.answerMap[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        }
        postResponse()
    }

    /**
     * Walks qIdList and queues an Observable request for each stored answer whose status is 2.
     * When none qualify, it marks finish and posts this question directly; otherwise it waits for
     * the whole batch first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishEvent) {
        val list = ArrayList<Observable<RespStoreQuizAnswer>>()
        for (i in MainQuizActivity.qIdList.indices) {
            if (MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]] != null) {
                if (MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.status != null &&
                    MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.status == 2
                ) {
                    // Every request reads the token from preferences at call time, so a token
                    // saved after login is picked up without restarting.
                    val auth: String = "Bearer " + Prefs.getString("token", " ")

                    val reqStoreQuizAnswer = ReqStoreQuizAnswer()
                    val answer: String
                    val options = java.util.ArrayList<String>()
                    if (MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.answer != null) {
                        // A "Numeric" answer goes out as its first list element with empty
                        // options; every other type goes out as a copy of the chosen ids with an
                        // empty answer string.
                        if (MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.type == "Numeric") {
                            answer =
                                MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]!!.answer!![0]
                        } else {
                            options.addAll(MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.answer!!)
                            answer = ""
                        }

                        reqStoreQuizAnswer.answer = answer
                        reqStoreQuizAnswer.attemptId = utils.getCurrentAttemptId()
                        reqStoreQuizAnswer.questionId = MainQuizActivity.qIdList[i]
                        reqStoreQuizAnswer.questionType =
                            MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]?.type
                        // Status 2 is only ever assigned in the same block that sets time, so time
                        // is present for every entry reaching this line.
                        reqStoreQuizAnswer.responseTime =
                            MainQuizActivity.answerMap[MainQuizActivity.qIdList[i]]!!.time!!

                        reqStoreQuizAnswer.quizId = utils.getCurrentQuizId()
                        reqStoreQuizAnswer.options = options
                    }

                    list.add(
                        retrofit.create(ListingApiService::class.java)
                            .saveOfflineResponse(auth, reqStoreQuizAnswer)
                    )
                }
            }
        }
        if (list.isEmpty()) {
            // Nothing is pending, so postResponse will go on to callFinishApi on a 200 reply.
            finish = true
            postResponse()
        } else {
            // zip emits once every request has returned one item; the requests run on the io
            // scheduler and the result is handled on the main thread. Any single failure reaches
            // the error branch, leaving finish false so the user can press Finish again.
            Observable.zip(list, OnMessageEventZip)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ integer ->
                    finish = true
                    postResponse()

                }, { throwable ->
                    OnMessageEventError.accept(throwable)
                    utils.showMessage("Unable to submit your answers. Please try Finish again.")
                })
        }
    }

    /**
     * Events are received only between onStart and onStop; a stopped fragment ignores previous,
     * next and finish events.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops the visibility ticker so it does not outlive the fragment.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Each call disposes the running ticker first, so at most one interval runs, and a new one
     * starts only when the fragment becomes visible.
     */
    override fun setMenuVisibility(visible: Boolean) {
        compositeDisposable.clear()
        if (visible) {
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    timeTaken++
                }
                )
            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(visible)
    }

    /**
     * Sends this question's stored option ids, or an empty list when it has no entry, with an
     * empty answer string and the seconds since resume. Only an HTTP 200 reply counts as success.
     * Errors are shown to the user only during finish; otherwise they are just logged.
     */
    fun postResponse() {
        var list: ArrayList<String> = ArrayList()
        if (!MainQuizActivity.answerMap.isEmpty() &&
            MainQuizActivity.answerMap[data.id] != null
        ) {
            if (MainQuizActivity.answerMap[data.id]?.answer != null) {
                list = MainQuizActivity.answerMap[data.id]!!.answer as ArrayList<String>
            }
        }

        var auth: String = "Bearer " + Prefs.getString("token", " ")

        val reqStoreQuizAnswer =
            ReqStoreQuizAnswer()
        reqStoreQuizAnswer.answer = ""
        reqStoreQuizAnswer.attemptId = utils.getCurrentAttemptId()
        reqStoreQuizAnswer.questionId = data.id
        reqStoreQuizAnswer.questionType = data.questionType
        reqStoreQuizAnswer.responseTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)

        reqStoreQuizAnswer.quizId = utils.getCurrentQuizId()
        reqStoreQuizAnswer.options = list

        userService.storeQuizAnswer(auth, reqStoreQuizAnswer)
            .enqueue(object : Callback<RespStoreQuizAnswer> {
                override fun onResponse(call: Call<RespStoreQuizAnswer>, response: Response<RespStoreQuizAnswer>) {

                    if (response.code() == 200) {
                        if (finish) {
                            callFinishApi()
                            // Cleared after the finish call is sent, so a later successful
                            // postResponse does not finish the quiz twice.
                            finish = false
                        }
                    } else if (finish) {
                        utils.showMessage("Unable to submit your answer. Please try Finish again.")
                    }
                }

                override fun onFailure(call: Call<RespStoreQuizAnswer>, t: Throwable) {
                    Log.i("failed", "failed")
                    if (finish) {
                        utils.showMessage("Unable to submit your answer. Please try Finish again.")
                    }
                }

            })
    }

    /**
     * Sends the same fields as postResponse plus type "mobile". On a 200 reply it records the
     * feedback type and the whole minutes since qod_start_tym (185,000 ms gives 3), and stores the
     * daily activity when IS_QOD is set. It then opens the analysis screen and closes the quiz
     * activity. Other replies and failures leave the user on the quiz, with only a log line for
     * failures.
     */
    fun callFinishApi() {
        var list: ArrayList<String> = ArrayList()
        if (!MainQuizActivity.answerMap.isEmpty() && MainQuizActivity.answerMap[data.id] != null) {
            if (MainQuizActivity.answerMap[data.id]?.answer != null) {
                list = MainQuizActivity.answerMap[data.id]?.answer!! as ArrayList<String>
            }
        }

        var auth: String = "Bearer " + Prefs.getString("token", " ")

        val reqFinishQuiz = ReqFinishQuiz()
        reqFinishQuiz.answer = ""
        reqFinishQuiz.attemptId = utils.getCurrentAttemptId()
        reqFinishQuiz.questionId = data.id
        reqFinishQuiz.questionType = data.questionType
        reqFinishQuiz.responseTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)

        reqFinishQuiz.quizId = utils.getCurrentQuizId()
        reqFinishQuiz.options = list
        reqFinishQuiz.type = "mobile"

        userService.finishQuiz(auth, reqFinishQuiz)
            .enqueue(object : Callback<RespFinishQuiz> {
                override fun onResponse(
                    call: Call<RespFinishQuiz>,
                    response: Response<RespFinishQuiz>
                ) {
                    if (response.code() == 200) {
                        val bundle = Bundle()
                        bundle.putString("callingactivity", "Quiz")
                        Prefs.putString("feedbacktype", "quiz")
                        qod_end_tym = System.currentTimeMillis()

                        val diff: Long = qod_end_tym.minus(MainQuizActivity.qod_start_tym)

                        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                        Prefs.putInt(Constants.QOD_TIME_SPENT, (minutes.toInt()))

                        val isQod = Prefs.getBoolean(Constants.IS_QOD,false)

                        if (isQod){
                            callStoreDailyActivityApi()
                        }
                        // Without a context the analysis screen is not started, but the quiz
                        // activity below is still finished.
                        context?.let {
                            utils.startNewActivity(it,
                                bundle, QuizAnalysisActivity::class.java)
                        }
                        MainQuizActivity.instance!!.finish()
                    }
                }

                override fun onFailure(call: Call<RespFinishQuiz>, t: Throwable) {
                    Log.i("failed", "failed")
                }

            })
    }

    /**
     * Restarting the clock here means time spent before a pause is not counted in the next
     * response.
     */
    override fun onResume() {
        super.onResume()
        startTym = System.currentTimeMillis()

    }

    /**
     * Records today's daily activity for the course saved under "qodcourse", with dose type 1. The
     * date is the device's current local date formatted as year-month-day. The reply is ignored
     * and only a failure is logged.
     */
    fun callStoreDailyActivityApi() {
        val reqStoreDailyActivity =
            ReqStoreDailyActivity()
        reqStoreDailyActivity.courseId = Prefs.getString("qodcourse", "")
        reqStoreDailyActivity.dailyDoseType = 1
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd")
        reqStoreDailyActivity.date = df.format(c.time)
        val auth: String = "Bearer " + Prefs.getString("token", " ")
        userService.storeDailyActivity(auth, reqStoreDailyActivity)
            .enqueue(StoreDailyActivityCallback())

    }

    // Keeps page loads inside the web views
    private class QuestionWebViewClient : WebViewClient()

    private class OptionOneWebViewClient : WebViewClient()

    private class OptionTwoWebViewClient : WebViewClient()

    private class OptionThreeWebViewClient : WebViewClient()

    private class OptionFourWebViewClient : WebViewClient()

    /**
     * Installed by makeSelection and makeDeselection, replacing the per-view client set in
     * onViewCreated before each reload.
     */
    private class SelectionWebViewClient : WebViewClient()

    private class DeselectionWebViewClient : WebViewClient()

    /**
     * A callback for requests whose result does not matter: the response is dropped and only a
     * failure is logged.
     */
    private class StoreDailyActivityCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            Log.i("failed", "failed")
        }
    }

    // Joins the offline submissions; the result only signals that all of them completed
    private object OnMessageEventZip : Function<Array<Any>, Int> {
        override fun apply(responses: Array<Any>): Int = responses.size
    }

    /**
     * Only prints the stack trace; the FinishEvent subscriber shows the retry message after
     * calling it.
     */
    private object OnMessageEventError : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
