/*
 * Shows one multiple-choice quiz question and up to four answer options in WebViews, and records
 * the learner's selections in the answer map held statically by MainQuizActivity. onViewCreated
 * reads the question from the fragment arguments, restores earlier selections from that shared
 * map, and wires click listeners that add or remove option ids in ansList and write a fresh
 * AnswersType back into the map. Previous and next events stamp the entry's status and elapsed
 * seconds, then call postResponse to send this question's answer. The finish event first uploads
 * every status-2 answer together, then runs postResponse with finish set; its success calls
 * callFinishApi, which opens the analysis screen and closes the quiz activity. EventBus
 * registration follows onStart and onStop, and startTym is reset in onResume.
 */
package com.talnenia.connect.views.quiz

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.qod.ReqStoreDailyActivity
import com.talnenia.connect.model.qod.RespStoreDailyActivity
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
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FinishEvent
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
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
 * Depends on static state in MainQuizActivity (answer map, question id list, availability flag,
 * start time and instance), so it must be hosted where that state has been set up.
 */
class QuizMcqFragment : Fragment() {
    /**
     * Built in onViewCreated and used only by the finish handler to create ListingApiService for
     * the batch upload.
     */
    lateinit var retrofit: Retrofit
    /**
     * Option ids currently selected, in tap order. When the answer map already has an entry for
     * this question, it is replaced by that entry's list, and the click handlers then mutate that
     * same list object.
     */
    lateinit var ansList: MutableList<String>
    /**
     * Each of these four flags mirrors whether the matching option is highlighted. They are
     * restored from stored answers and flipped by the click handlers.
     */
    private var optOne: Boolean = false
    private var optTwo: Boolean = false
    private var optThree: Boolean = false
    private var optFour: Boolean = false


    /**
     * Display number taken from the "QUENO" argument and shown in tvQno.
     */
    var queNo: Int = 0
    /**
     * Holds a default empty DataItem until onViewCreated replaces it with the "quizquestion"
     * argument.
     */
    var data: DataItem = DataItem()
    /**
     * Set in onResume. Every response time is now minus this value, converted to whole seconds.
     */
    var startTym: Long = 0
    /**
     * True only inside the finish flow. It makes postResponse report failures and, on success,
     * call callFinishApi. The previous and next handlers reset it so that their posts never finish
     * the quiz.
     */
    var finish = false
    /**
     * Stamped when the finish call succeeds and used to compute the minutes spent since
     * MainQuizActivity's start time.
     */
    var qod_end_tym: Long = 0
    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts at 1 and grows by one for each second the fragment's menu is visible, driven by the
     * interval in setMenuVisibility.
     */
    private var timeTaken: Long = 1
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    /**
     * Used for the per-question store call, the finish call and the daily-activity call, all
     * through enqueue callbacks.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is not attached here; the container attaches the returned view.
        return inflater.inflate(R.layout.fragment_quiz_mcq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments holding a serializable DataItem under "quizquestion". The !! throws
        // when there are no arguments, and the cast fails for any other type.
        data = arguments!!.getSerializable("quizquestion") as DataItem
       queNo = arguments!!.getInt("QUENO")
        ansList = ArrayList()
        // The Gson converter and RxJava2 call adapter let ListingApiService return Observables
        // that the finish handler can zip. A new instance is built each time the view is created.
        retrofit = Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://dev.quizapp.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Publishes the current question id and type to the activity only when a type is present.
        // data.id!! throws if the id is null.
        if (data.questionType != null) {
            requireView().tvType.text = data.questionType
            MainQuizActivity.setQueId(data.id!!)
            MainQuizActivity.setQueType(data.questionType!!)

        }

        // Each zoom button passes raw markup or text under the "web view zoom" extra: the body
        // here, and options 0 to 3 below. The option buttons index fixed positions, so they expect
        // at least that many options.
        requireView().tvTapToZoom.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.body)
            context!!.startActivity(intent)
        }

        requireView().tvTapToZoomOp1.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.options!![0]!!.value)
            context!!.startActivity(intent)
        }

        requireView().tvTapToZoomOp2.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.options!![1]!!.value)
            context!!.startActivity(intent)
        }

        requireView().tvTapToZoomOp3.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.options!![2]!!.value)
            context!!.startActivity(intent)
        }

        requireView().tvTapToZoomOp4.setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.options!![3]!!.value)
            context!!.startActivity(intent)
        }

        // The passage view applies only to MCQ questions whose isPassage is true; the !! throws if
        // it is null. The passage text is looked up by question id in the Hawk map
        // "passagequestion".
        if (data.questionType == "MCQ") {

            if (data.isPassage!!) {
                requireView().flPassageBody.visibility = View.VISIBLE
                val passageQuestions =
                    Hawk.get<HashMap<String?, String>>("passagequestion")

                if (passageQuestions[data.id] != null) {

                    // Overrides the label and the activity's question type set above, so a passage
                    // question is reported as "Passage" instead of "MCQ".
                    requireView().tvType.text = "PASSAGE"
                    MainQuizActivity.setQueId(data.id!!)
                    MainQuizActivity.setQueType("Passage")
                    // HTML passage text is loaded as it is. Plain text is first wrapped by
                    // utils.getHtmlString. Both are loaded with no base URL as UTF-8 HTML.
                    if (detectHtml.isHtml(passageQuestions[data.id!!])) {
                        requireView().wbPassageBody.loadDataWithBaseURL(
                            null,
                            passageQuestions[data.id!!],
                            "text/html; charset=UTF-8", null, null
                        )
                    } else {
                        requireView().wbPassageBody.loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(passageQuestions[data.id!!]!!),
                            "text/html; charset=UTF-8", null, null
                        )
                    }

                }

            }
        }

        // Restores ansList from this question's stored answer, so later toggles continue from the
        // earlier selection rather than from an empty list.
        if (MainQuizActivity.getAnswerMap() != null && MainQuizActivity.getAnswerMap()[data.id] != null) {
            ansList = MainQuizActivity.getAnswerMap()[data.id]!!.answer as MutableList<String>
        }

        // The 17 font size is applied to the question WebView only; the option WebViews keep their
        // default size.
        requireView().wbQuestion.settings.defaultFontSize = 17

        // Setting a plain WebViewClient keeps any navigation inside each WebView instead of
        // handing it to another app. JavaScript is enabled on the question and on all four option
        // views.
        requireView().wbQuestion.settings.javaScriptEnabled = true
        requireView().wbQuestion.webViewClient = object : WebViewClient() {}
        requireView().wbOptOne.settings.javaScriptEnabled = true
        requireView().wbOptOne.webViewClient = object : WebViewClient() {}
        requireView().wbOptTwo.settings.javaScriptEnabled = true
        requireView().wbOptTwo.webViewClient = object : WebViewClient() {}
        requireView().wbOptThree.settings.javaScriptEnabled = true
        requireView().wbOptThree.webViewClient = object : WebViewClient() {}
        requireView().wbOptFour.settings.javaScriptEnabled = true
        requireView().wbOptFour.webViewClient = object : WebViewClient() {}
        // Highlights earlier choices by comparing each stored id with option ids 0 to 3 in order;
        // the first match wins. Example: stored ["b"] with option ids a, b, c, d highlights the
        // second option and sets optTwo. With four options, an id that matches none of them is
        // ignored.
        if (MainQuizActivity.getAnswerMap() != null && MainQuizActivity.getAnswerMap()[data.id] != null) {
            val selectedopt = MainQuizActivity.getAnswerMap()[data.id]!!.answer
            if (selectedopt!!.isNotEmpty()) {

                for (i in selectedopt.indices) {
                    if (selectedopt[i] == data.options!![0]!!.id) {
                        makeSelection(requireView().wbOptOne)
                        optOne = true

                    } else if (selectedopt[i] == data.options!![1]!!.id) {
                        makeSelection(requireView().wbOptTwo)
                        optTwo = true

                    } else if (selectedopt[i] == data.options!![2]!!.id) {
                        makeSelection(requireView().wbOptThree)
                        optThree = true

                    } else if (selectedopt[i] == data.options!![3]!!.id) {
                        makeSelection(requireView().wbOptFour)
                        optFour = true

                    }
                }

            }
        }

        // Shows the display number from the arguments, not the question id.
        requireView().tvQno.text = queNo.toString()

        // The body is always passed through TextUtils.cleanHtml. Non-HTML bodies are also wrapped
        // by getHtmlString after cleaning. Here the mime type has no charset, unlike the passage
        // view.
        if (detectHtml.isHtml(data.body)) {
            requireView().wbQuestion.loadDataWithBaseURL(
                null,
                TextUtils.cleanHtml(data.body!!), "text/html", null, null
            )

        } else {
            requireView().wbQuestion.loadDataWithBaseURL(
                null, utils.getHtmlString(
                    TextUtils.cleanHtml(
                        data.body!!
                    )
                ), "text/html", null, null
            )

        }

        // Each option view is filled only if the list has that many entries, so views beyond the
        // option count stay empty.
        if (data.options!!.size > 0) {
            if (detectHtml.isHtml(data.options!![0]!!.value)) {
                requireView().wbOptOne.loadDataWithBaseURL(
                    null,
                    TextUtils.cleanHtml(data.options!![0]!!.value!!), "text/html", null, null
                )

            } else {
                requireView().wbOptOne.loadDataWithBaseURL(
                    null, utils.getHtmlString(
                        TextUtils.cleanHtml(
                            data.options!![0]!!.value!!
                        )
                    ), "text/html", null, null
                )

            }

        }

        if (data.options!!.size > 1) {
            if (detectHtml.isHtml(data.options!![1]!!.value)) {
                requireView().wbOptTwo.loadDataWithBaseURL(
                    null,
                    TextUtils.cleanHtml(data.options!![1]!!.value!!), "text/html", null, null
                )

            } else {
                // For this option, plain text is wrapped by getHtmlString first and cleaned
                // afterwards, the reverse of the order used for options one and four.
                requireView().wbOptTwo.loadDataWithBaseURL(
                    null, TextUtils.cleanHtml(
                        utils.getHtmlString(data.options!![1]!!.value!!)
                    ), "text/html", null, null
                )

            }
        }

        if (data.options!!.size > 2) {
            if (detectHtml.isHtml(data.options!![2]!!.value)) {
                requireView().wbOptThree.loadDataWithBaseURL(
                    null,
                    TextUtils.cleanHtml(data.options!![2]!!.value!!), "text/html", null, null
                )

            } else {
                // Same order as option two: wrap first, then clean.
                requireView().wbOptThree.loadDataWithBaseURL(
                    null, TextUtils.cleanHtml(
                        utils.getHtmlString(data.options!![2]!!.value!!)
                    ), "text/html", null, null
                )

            }
        }

        if (data.options!!.size > 3) {
            if (detectHtml.isHtml(data.options!![3]!!.value)) {
                requireView().wbOptFour.loadDataWithBaseURL(
                    null,
                    TextUtils.cleanHtml(data.options!![3]!!.value!!), "text/html", null, null
                )

            } else {
                requireView().wbOptFour.loadDataWithBaseURL(
                    null, utils.getHtmlString(
                        TextUtils.cleanHtml(
                            data.options!![3]!!.value!!
                        )
                    ), "text/html", null, null
                )

            }
        }



        // Each handler toggles its option. The first tap highlights it and appends its id; the
        // next tap clears it and removes the id. Either way a new AnswersType holding the question
        // type and ansList replaces the map entry, so several options can be selected at once.
        // Example: tap 1, then 3 gives [id1, id3]; tapping 1 again gives [id3].
        requireView().option1_web.setOnClickListener {
            if (!optOne) {
                makeSelection(requireView().wbOptOne)
                optOne = true

                // The !! on options, on the element and on its id each throw if null.
                ansList.add(data.options!![0]!!.id!!)
                // The replacement entry is created fresh with only type and answer set, so any
                // status or time on the earlier entry is not copied over. The navigation handlers
                // set those again.
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            } else {
                makeDeselection(requireView().wbOptOne)
                optOne = false

                // remove drops the first matching id, which is the one this option added.
                ansList.remove(data.options!![0]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            }
        }

        requireView().option2_web.setOnClickListener {
            if (!optTwo) {
                makeSelection(requireView().wbOptTwo)
                optTwo = true

                ansList.add(data.options!![1]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            } else {
                makeDeselection(requireView().wbOptTwo)
                optTwo = false

                ansList.remove(data.options!![1]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            }
        }

        requireView().option3_web.setOnClickListener {
            if (!optThree) {
                makeSelection(requireView().wbOptThree)
                optThree = true

                ansList.add(data.options!![2]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            } else {
                makeDeselection(requireView().wbOptThree)
                optThree = false

                ansList.remove(data.options!![2]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            }
        }

        requireView().option4_web.setOnClickListener {
            if (!optFour) {
                makeSelection(requireView().wbOptFour)
                optFour = true

                ansList.add(data.options!![3]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            } else {
                makeDeselection(requireView().wbOptFour)
                optFour = false

                ansList.remove(data.options!![3]!!.id!!)
                val type = AnswersType()
                type.type = data.questionType
                type.answer = ansList
                MainQuizActivity.getAnswerMap()[data.id] = type

            }
        }


    }

    /**
     * The colour changes only while the fragment still has a context. The WebView is then given a
     * new plain client and reloaded either way.
     */
    fun makeSelection(webview: WebView) {
        context?.let {
            webview.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.correct_color
                )
            )
        }
        webview.setWebViewClient(object : WebViewClient() {})
        webview.reload()
    }

    /**
     * Same steps as makeSelection but paints the background white.
     */
    fun makeDeselection(webView: WebView) {
        context?.let {
            webView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        webView.setWebViewClient(object : WebViewClient() {})
        webView.reload()
    }

    /**
     * Status rules: 1 if the stored answer is non-empty and the activity reports availability, 2
     * if it is non-empty without availability, 0 if it is empty. answer!! throws when an entry
     * exists with a null answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PreviousQueEvent) {
        // Cleared so the postResponse below only stores the answer and never calls the finish
        // endpoint.
        finish = false
        if (MainQuizActivity.getAnswerMap()[data.id] != null) {
            if (MainQuizActivity.getAnswerMap()[data.id]!!.answer!!.isNotEmpty()) {
                if (MainQuizActivity.getAvailability()) {

                    MainQuizActivity.getAnswerMap()[data.id]!!.status = 1

                } else {

                    MainQuizActivity.getAnswerMap()[data.id]!!.status = 2


                }
            } else {

                MainQuizActivity.getAnswerMap()[data.id]!!.status = 0

            }
            // toSeconds truncates. Example: resumed at 10,000 ms and navigating at 47,900 ms gives
            // 37,900 ms, which stores 37.
            MainQuizActivity.getAnswerMap()[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        }
        // Runs even when the map has no entry for this question; postResponse then sends an empty
        // options list.
        postResponse()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NextQueEvent) {
        finish = false
        if (MainQuizActivity.getAnswerMap()[data.id] != null) {
            if (MainQuizActivity.getAnswerMap()[data.id]!!.answer!!.isNotEmpty()) {
                if (MainQuizActivity.getAvailability()) {

                    MainQuizActivity.getAnswerMap()[data.id]!!.status = 1

                } else {

                    MainQuizActivity.getAnswerMap()[data.id]!!.status = 2


                }
            } else {

                MainQuizActivity.getAnswerMap()[data.id]!!.status = 0

            }

            MainQuizActivity.getAnswerMap()[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)

        }
        postResponse()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishEvent) {
        // One request per status-2 answer, collected so they can be sent together before the
        // finish sequence starts.
        val requests = java.util.ArrayList<io.reactivex.Observable<RespStoreQuizAnswer>>()
        for (i in MainQuizActivity.getQIdList().indices) {

            if (MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]] != null) {
                // Answers with status 2 are submitted before the quiz is finished
                if (MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.status == 2) {
                    val header = "Bearer " + Prefs.getString("token", " ")
                    val request = ReqStoreQuizAnswer()
                    val options = ArrayList<String>()
                    if (MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.answer != null) {
                        // Numeric answers send their first element as answer with empty options;
                        // other types send answer "" and all ids as options. Example: Numeric
                        // ["42"] gives answer "42", options []; MCQ ["a","c"] gives answer "",
                        // options ["a","c"]. If answer is null, the request is still sent with
                        // none of these fields set here.
                        val answer = if (MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.type == "Numeric") {
                            MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.answer!![0]
                        } else {
                            options.addAll(MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.answer!!)
                            ""
                        }
                        request.answer = answer
                        request.attemptId = utils.currentAttemptId
                        request.questionId = MainQuizActivity.getQIdList()[i]
                        request.questionType =
                            MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.type
                        // time!! throws if this entry's time was never set by a navigation
                        // handler.
                        request.responseTime =
                            MainQuizActivity.getAnswerMap()[MainQuizActivity.getQIdList()[i]]!!.time!!
                        request.quizId = utils.currentQuizId
                        request.options = options
                    }
                    // Retrofit's RxJava2 Observables are cold, so nothing is sent until zip
                    // subscribes.
                    val response = retrofit.create(ListingApiService::class.java)
                        .saveOfflineResponse(header, request)
                    requests.add(response)
                }
            }
        }

        // With nothing to upload, finish is set and this question's answer is posted directly,
        // which leads on to callFinishApi on success.
        if (requests.isEmpty()) {
            finish = true
            postResponse()
        } else {
            // zip emits once every request has emitted, and the combining function ignores the
            // results and returns 1. The network work runs on the io scheduler and the result is
            // handled on the main thread. A single failing request fails the whole zip and shows
            // the retry message; a retry resends every status-2 answer.
            io.reactivex.Observable.zip(requests, io.reactivex.functions.Function<Array<Any>, Int> { 1 })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ integer ->
                    finish = true
                    postResponse()
                }, { error ->
                    Log.i("failed", "failed", error)
                    utils.showMessage("Unable to submit your answers. Please try Finish again.")
                })
        }

    }

    /**
     * Retrofit interface resolved against retrofit's base URL. It sends the bearer header and
     * returns an Observable so the calls can be zipped.
     */
    interface ListingApiService {
        @POST("attempt/response/submit")
        fun saveOfflineResponse(
            @Header("Authorization") token: String,
            @Body request: ReqStoreQuizAnswer
        ): io.reactivex.Observable<RespStoreQuizAnswer>


    }


    /**
     * Subscribers receive events only between onStart and onStop. If more than one instance is
     * started at the same time, each one receives every posted event.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Stop listening to events
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each call disposes the running ticker. A visible page starts a new one-second interval that
     * increments timeTaken on the main thread. Example: visible for 5 seconds from the start takes
     * timeTaken from 1 to 6.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {

        compositeDisposable.clear()
        if (menuVisible) {
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { aLong -> timeTaken += 1 })


            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(menuVisible)
    }

    /**
     * Sends this question's stored selection as options, with answer always "". responseTime is
     * recomputed from startTym, not read from the map. A 200 response calls callFinishApi only
     * when finish is set. Other codes are ignored, and failures show a message only during
     * finishing.
     */
    fun postResponse() {

        var options = ArrayList<String>()

        if (MainQuizActivity.getAnswerMap().isNotEmpty() && MainQuizActivity.getAnswerMap()[data.id] != null) {

            if (MainQuizActivity.getAnswerMap()[data.id]!!.answer != null) {

                // The cast requires the stored list to be an ArrayList and does not copy it.
                options = MainQuizActivity.getAnswerMap()[data.id]!!.answer as ArrayList<String>
            }

        }

        val header = "Bearer " + Prefs.getString("token", " ")
        val request2 = ReqStoreQuizAnswer()
        request2.answer = ""
        request2.attemptId = utils.currentAttemptId
        request2.questionId = data.id
        request2.questionType = data.questionType
        request2.responseTime =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        request2.quizId = utils.currentQuizId
        request2.options = options
        userService.storeQuizAnswer(header, request2).enqueue(object : Callback<RespStoreQuizAnswer> {
            override fun onFailure(call: Call<RespStoreQuizAnswer>, t: Throwable) {
                Log.i("failed", "failed")
                if (finish) utils.showMessage("Unable to submit your answers. Please try Finish again.")
            }

            override fun onResponse(
                call: Call<RespStoreQuizAnswer>,
                response: Response<RespStoreQuizAnswer>
            ) {

                if (response.code() == 200 && finish) {
                    callFinishApi()
                    // Cleared after starting the finish call, so a later successful post from a
                    // navigation event cannot finish the quiz again.
                    finish = false
                }
            }
        })


    }


    /**
     * Resends this question's data, marked with type "mobile", to the finish endpoint. Only a 200
     * response moves on; other codes do nothing, and a failure shows a toast while the fragment
     * has a context.
     */
    fun callFinishApi() {

        var options = ArrayList<String>()
        if (MainQuizActivity.getAnswerMap().isNotEmpty() && MainQuizActivity.getAnswerMap()[data.id] != null) {

            if (MainQuizActivity.getAnswerMap()[data.id]!!.answer != null) {

                options = MainQuizActivity.getAnswerMap()[data.id]!!.answer as ArrayList<String>
            }

        }

        val header = "Bearer " + Prefs.getString("token", " ")
        val request2 = ReqFinishQuiz()
        request2.answer = ""
        request2.attemptId = utils.currentAttemptId
        request2.questionId = data.id
        request2.questionType = data.questionType
        request2.responseTime =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        request2.quizId = utils.currentQuizId
        request2.options = options
        request2.type = "mobile"

        userService.finishQuiz(header, request2).enqueue(object : Callback<RespFinishQuiz> {
            override fun onFailure(call: Call<RespFinishQuiz>, t: Throwable) {
                Log.i("failed", "failed")
                context?.let {
                    Toast.makeText(it, "Unable to finish the quiz. Please try again.", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call<RespFinishQuiz>, response: Response<RespFinishQuiz>) {

                if (response.code() == 200) {
                    val bundle = Bundle()
                    bundle.putString("callingactivity", "Quiz")
                    Prefs.putString("feedbacktype", "quiz")
                    qod_end_tym = System.currentTimeMillis()
                    // Holds milliseconds. toMinutes truncates; for example, 754,000 ms gives 12.
                    val diffInSec =
                        qod_end_tym - MainQuizActivity.getQod_start_tym()
                    val minutes =
                        TimeUnit.MILLISECONDS.toMinutes(diffInSec)
                    Prefs.putInt(Constants.QOD_TIME_SPENT, minutes.toInt())
                    // The daily-activity record is sent only when the IS_QOD preference is true,
                    // and the call does not wait for its result.
                    if (Prefs.getBoolean(Constants.IS_QOD, false)){
                        callStoreDailyActivityApi()
                    }



                    // The analysis screen opens only if the fragment is still attached. The host
                    // activity is finished either way, and getInstance()!! throws if no instance
                    // is set.
                    context?.let {
                        utils.startNewActivity(
                            it,
                            bundle,
                            QuizAnalysisActivity::class.java
                        )
                    }
                    MainQuizActivity.getInstance()!!.finish()
                }
            }
        })
    }

    /**
     * Records today's activity for the course in the "qodcourse" preference with dailyDoseType 1.
     * The date is formatted as yyyy-MM-dd using the device's default time zone. Both callbacks are
     * empty, so the outcome is not acted on.
     */
    fun callStoreDailyActivityApi() {
        val storeActivity = ReqStoreDailyActivity()
        storeActivity.courseId = Prefs.getString("qodcourse","")
        storeActivity.dailyDoseType = 1


        val today = Calendar.getInstance()

        val formatter = SimpleDateFormat("yyyy-MM-dd")
        storeActivity.date = formatter.format(today.time)

        val header = "Bearer " + Prefs.getString("token", " ")

        userService.storeDailyActivity(header, storeActivity)
            .enqueue(object : Callback<RespStoreDailyActivity> {
                override fun onFailure(call: Call<RespStoreDailyActivity>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<RespStoreDailyActivity>,
                    response: Response<RespStoreDailyActivity>
                ) {
                }
            })
    }


    /**
     * Resetting here means every response time counts from the most recent resume. Time spent
     * before a pause or a page switch that stopped the fragment is not included.
     */
    override fun onResume() {
        super.onResume()
        startTym = System.currentTimeMillis()
    }

    /**
     * Disposes the ticker started in setMenuVisibility.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
