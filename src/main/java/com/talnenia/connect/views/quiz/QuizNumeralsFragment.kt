/*
 * Shows one numeric-answer quiz question and keeps its typed answer in MainQuizActivity's shared
 * answerMap, then grades and uploads that entry when navigation events arrive over EventBus.
 * onViewCreated reads the question from the fragment arguments and publishes its id and type to
 * the activity. It then renders the body in a WebView, restores any earlier answer and attaches a
 * watcher that rewrites the map entry on each edit. The PreviousQueEvent and NextQueEvent handlers
 * apply per-subject caps through the phy/chem/maths id lists when is2021 is true, or otherwise
 * only set status and time; both end in postResponse. FinishEvent uploads every status-2 entry
 * with zipped Rx calls and then sets finish, so that postResponse's success callback calls the
 * finish API, which opens the analysis screen and closes the quiz activity. startTym, reset in
 * onResume, is the base of every response time, and the fragment receives events only between
 * onStart and onStop.
 */
package com.talnenia.connect.views.quiz

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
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
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FinishEvent
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.answerMap
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.availability
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.chemNumeralsList
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.limitMap
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.mathsNumeralsList
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.phyNumeralsList
import com.talnenia.connect.views.quiz.MainQuizActivity.Companion.qIdList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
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
 * Requires the arguments "quizquestion" (a serializable DataItem) and "QUENO" before its view is
 * created. answerMap, limitMap, qIdList, availability and the three numeral lists belong to
 * MainQuizActivity's companion, so every instance of this fragment reads and writes the same
 * state.
 */
class QuizNumeralsFragment : Fragment() {

    /**
     * The current question. onViewCreated replaces it with the "quizquestion" argument, so a value
     * given through setData before the view is built is overwritten at that point.
     */
    private var data: DataItem = DataItem()
    fun getData(): DataItem = data
    fun setData(data: DataItem) {
        this.data = data
    }

    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts at 1 and grows by one each second while this fragment is the visible page;
     * setMenuVisibility starts and stops the counting.
     */
    private var timeTaken: Long = 1
    private val quizFetchViewModel: QuizFetchViewModel by inject()

    /**
     * Wall-clock millis taken at the last onResume. Every response time is now minus this value,
     * in whole seconds; for example, resumed at 10000 ms and left at 73500 ms gives 63.
     */
    var startTym: Long = 0
    /**
     * Set only when the finish API answers 200, and used there to compute the minutes spent since
     * MainQuizActivity.qod_start_tym.
     */
    var qod_end_tym: Long = 0

    /**
     * Used by postResponse, callFinishApi and callStoreDailyActivityApi. The uploads in the
     * FinishEvent handler go through the separate retrofit field instead.
     */
    val userService: UserService = ApiUtils.getUserService()

    private var optOne = false
    private var optTwo = false
    private var optThree = false
    private var optFour = false

    /**
     * Display number of the question, read from the "QUENO" argument and written into tv_queNo.
     */
    var queNo: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_numeric, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be non-null. The cast throws if "quizquestion" is missing or is not a
        // DataItem.
        data = arguments!!.getSerializable("quizquestion") as DataItem

        queNo = arguments!!.getInt("QUENO")

        // A fresh list on each view creation; the text watcher below reuses this one list for
        // every edit.
        ansList = ArrayList()

        // Must run before any FinishEvent arrives, because that handler reads this lateinit field
        // to create ListingApiService.
        retrofit = Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://dev.quizserver.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Tells the activity which question is on screen. Both id and questionType must be
        // non-null, or these !! throw.
        MainQuizActivity.queId = data.id!!
        MainQuizActivity.queType = data.questionType!!

        // Font size and JavaScript are set before any content loads. Setting a WebViewClient, even
        // an empty one, keeps link navigation inside this WebView instead of handing it to another
        // app.
        requireView().findViewById<WebView>(R.id.question_html).settings.defaultFontSize = 17
        requireView().findViewById<WebView>(R.id.question_html).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.question_html).webViewClient =
            object : WebViewClient() {}
        if (data.questionType != null) {
            requireView().findViewById<RegularTextView>(R.id.question_type).text =
                data.questionType
        }

        requireView().findViewById<TextView>(R.id.tv_queNo)!!.text =
            queNo.toString()

        // A body that detectHtml recognises as HTML loads as it is. Any other body is first
        // wrapped by utils.getHtmlString, and that path needs a non-null body.
        if (detectHtml.isHtml(data.body)) {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                data.body,
                "text/html",
                null,
                null
            )
        } else {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(data.body!!),
                "text/html",
                null,
                null
            )
        }

        // Restores the first element of a stored answer list for this question. The watcher is
        // attached only after this setText, so restoring does not rewrite the map entry.
        if (answerMap != null) {
            if (answerMap[data.id] != null) {
                requireView().findViewById<EditText>(R.id.user_answer)
                    .setText(answerMap[data.id]!!.answer!![0])
            }
        }

        // Each edit puts a new AnswersType into the shared map, carrying the question type and
        // ansList with just the current text. This replaces the previous entry together with any
        // status and time set on it. Every entry made here shares the single ansList, so clear()
        // also empties the list held by the entry being replaced. Clearing the field still stores
        // a one-element list.
        requireView().findViewById<EditText>(R.id.user_answer).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(mEdit: Editable) {
                ansList.clear()
                ansList.add(mEdit.toString())
                val answersType = AnswersType()
                answersType.type = data.questionType
                answersType.answer = ansList
                MainQuizActivity.answerMap[data.id] = answersType
            }
        })

        // Opens the raw question body in ZoomWebViewActivity under the extra key "web view zoom";
        // a null context here throws.
        requireView().findViewById<TextView>(R.id.tvTapToZoomNum).setOnClickListener {
            val intent = Intent(context, ZoomWebViewActivity::class.java)
            intent.putExtra("web view zoom", data.body)
            context!!.startActivity(intent)
        }
    }

    /**
     * Created in onViewCreated; afterTextChanged relies on it being set by then.
     */
    lateinit var ansList: MutableList<String>

    /**
     * Runs on the main thread when the user moves back from this question. Example with a cap of
     * 5: four physics ids listed and this question answered, so its id is added, the list size
     * becomes 5 and status becomes 1 or 2 by availability. A later unlisted physics question
     * answered while five are listed reaches the cap branch instead: its answer is replaced and
     * the dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(previousQueEvent: PreviousQueEvent) {
        // The cap logic applies only when is2021 is true. Otherwise the last branch only grades an
        // entry that already exists, with no counting. A subject matching none of the three ids
        // gets neither, and goes straight to postResponse.
        if (MainQuizActivity.is2021()) {
            // each subject allows only limitMap[subjectId] answered numeric questions
            if (data.subject!!._id == MainQuizActivity.limitMap["physics"]) {
                // The question is already counted. Its id stays listed unless the stored answer
                // list is null or empty; in that case it is removed and status goes back to 0. An
                // entry must exist here, or the !! throws.
                if (phyNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = MainQuizActivity.answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        phyNumeralsList.remove(data.id)
                        MainQuizActivity.answerMap[data.id]!!.status = 0
                    }
                } else {
                    // The question is not counted yet. The list size is compared with the cap
                    // stored under this subject's id, and the cast throws if limitMap holds no Int
                    // for that id.
                    if (phyNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (MainQuizActivity.answerMap[data.id] != null && !MainQuizActivity.answerMap[data.id]!!.answer.isNullOrEmpty()) {
                            userAns = MainQuizActivity.answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                // A question is counted only once it has a non-empty answer.
                                // Status becomes 1 when availability is true and 2 otherwise, and
                                // status 2 is what the FinishEvent handler later uploads through
                                // ListingApiService.
                                phyNumeralsList.add(data.id!!)
                                if (availability) {
                                    MainQuizActivity.answerMap[data.id]!!.status = 1
                                } else {
                                    MainQuizActivity.answerMap[data.id]!!.status = 2
                                }
                            } else {
                                MainQuizActivity.answerMap[data.id]!!.status = 0
                            }
                            // Time is recorded only for an entry with a non-empty answer; an
                            // unanswered question that is not counted keeps no time.
                            MainQuizActivity.answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        // Cap reached: the entry becomes one holding a single empty answer, so the
                        // question stays uncounted and the dialog explains why. This local val
                        // shadows the imported answerMap inside this block.
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            } else if (data.subject!!._id == limitMap["chem"]) {
                // Same steps as the physics branch, using chemNumeralsList and the cap stored for
                // this subject id.
                if (chemNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        chemNumeralsList.remove(data.id)
                        answerMap[data.id]!!.status = 0
                    }
                } else {
                    if (chemNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (answerMap[data.id] != null && !answerMap[data.id]!!.answer
                                .isNullOrEmpty()
                        ) {
                            userAns = answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                chemNumeralsList.add(data.id!!)
                                if (availability) {
                                    answerMap[data.id]!!.status = 1
                                } else {
                                    answerMap[data.id]!!.status = 2
                                }
                            } else {
                                answerMap[data.id]!!.status = 0
                            }
                            answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            } else if (data.subject!!._id == limitMap["maths"]) {
                // Same steps again for maths, using mathsNumeralsList.
                if (mathsNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        mathsNumeralsList.remove(data.id)
                        answerMap[data.id]!!.status = 0
                    }
                } else {
                    if (mathsNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (answerMap[data.id] != null && !answerMap[data.id]!!.answer
                                .isNullOrEmpty()
                        ) {
                            userAns = answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                mathsNumeralsList.add(data.id!!)
                                if (availability) {
                                    answerMap[data.id]!!.status = 1
                                } else {
                                    answerMap[data.id]!!.status = 2
                                }
                            } else {
                                answerMap[data.id]!!.status = 0
                            }
                            answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            }
        } else if (answerMap[data.id] != null) {
            // Without caps, an existing entry must have a non-null answer list. A non-empty list
            // gets status 1 or 2 by availability, an empty one gets 0, and time is always updated.
            val userAns: List<String?> = answerMap[data.id]!!.answer!!
            if (userAns.isNotEmpty()) {
                if (availability) {
                    answerMap[data.id]!!.status = 1
                } else {
                    answerMap[data.id]!!.status = 2
                }
            } else {
                answerMap[data.id]!!.status = 0
            }
            answerMap[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        }
        // Runs after every branch, the cap-reached branch included, so the server always receives
        // this question's current first answer.
        postResponse()
    }

    /**
     * Same logic as the PreviousQueEvent handler, run when the user moves forward. The two copies
     * must be changed together, or the caps would count differently depending on the direction of
     * navigation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(nextQueEvent: NextQueEvent) {
        if (MainQuizActivity.is2021()) {
            if (data.subject!!._id == limitMap["physics"]) {
                if (phyNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        phyNumeralsList.remove(data.id)
                        answerMap[data.id]!!.status = 0
                    }
                } else {
                    if (phyNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (answerMap[data.id] != null && !answerMap[data.id]!!.answer
                                .isNullOrEmpty()
                        ) {
                            userAns = answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                phyNumeralsList.add(data.id!!)
                                if (availability) {
                                    answerMap[data.id]!!.status = 1
                                } else {
                                    answerMap[data.id]!!.status = 2
                                }
                            } else {
                                answerMap[data.id]!!.status = 0
                            }
                            answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            } else if (data.subject!!._id == limitMap["chem"]) {
                if (chemNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        chemNumeralsList.remove(data.id)
                        answerMap[data.id]!!.status = 0
                    }
                } else {
                    if (chemNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (answerMap[data.id] != null && !answerMap[data.id]!!.answer
                                .isNullOrEmpty()
                        ) {
                            userAns = answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                chemNumeralsList.add(data.id!!)
                                if (availability) {
                                    answerMap[data.id]!!.status = 1
                                } else {
                                    answerMap[data.id]!!.status = 2
                                }
                            } else {
                                answerMap[data.id]!!.status = 0
                            }
                            answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            } else if (data.subject!!._id == limitMap["maths"]) {
                if (mathsNumeralsList.contains(data.id)) {
                    val userAns: List<String?>? = answerMap[data.id]!!.answer
                    if (userAns == null || userAns.isEmpty()) {
                        mathsNumeralsList.remove(data.id)
                        answerMap[data.id]!!.status = 0
                    }
                } else {
                    if (mathsNumeralsList.size < limitMap[data.subject!!._id] as Int) {
                        val userAns: List<String?>?
                        if (answerMap[data.id] != null && !answerMap[data.id]!!.answer
                                .isNullOrEmpty()
                        ) {
                            userAns = answerMap[data.id]!!.answer
                            if (!(userAns == null || userAns.isEmpty())) {
                                mathsNumeralsList.add(data.id!!)
                                if (availability) {
                                    answerMap[data.id]!!.status = 1
                                } else {
                                    answerMap[data.id]!!.status = 2
                                }
                            } else {
                                answerMap[data.id]!!.status = 0
                            }
                            answerMap[data.id]!!.time =
                                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
                        }
                    } else {
                        val answerMap = AnswersType()
                        answerMap.type = data.questionType
                        val ansList: MutableList<String> =
                            ArrayList()
                        ansList.add("")
                        answerMap.answer = ansList
                        MainQuizActivity.answerMap[data.id] = answerMap
                        showDialog()
                    }
                }
            }
        } else if (answerMap[data.id] != null) {
            val userAns: List<String?> = answerMap[data.id]!!.answer!!
            if (userAns.isNotEmpty()) {
                if (availability) {
                    answerMap[data.id]!!.status = 1
                } else {
                    answerMap[data.id]!!.status = 2
                }
            } else {
                answerMap[data.id]!!.status = 0
            }
            answerMap[data.id]!!.time =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        }
        postResponse()
    }

    /**
     * Runs on the main thread when the quiz is finished. It queues one upload per question in
     * qIdList whose entry has status 2, and the finishing postResponse starts only after all of
     * them succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(finishEvent: FinishEvent) {

        val finishObservables =
            ArrayList<Observable<RespStoreQuizAnswer>>()
        // Walks every question id of the quiz from the shared list, not just this fragment's
        // question.
        for (i in qIdList.indices) {
            if (answerMap[qIdList[i]] != null && answerMap[qIdList[i]]!!.status != null && answerMap[qIdList[i]]!!.status == 2) {
                // Built again for each queued answer from the stored token.
                val token = "Bearer " + Prefs.getString("token", " ")
                val reqStoreQuizAnswer = ReqStoreQuizAnswer()

                val options = ArrayList<String>()
                // A "Numeric" entry sends its first answer string with empty options. Any other
                // type sends all of its answers as options and an empty answer string. If the
                // answer list is null, the request is still queued but these fields are left
                // unfilled.
                if (answerMap[qIdList[i]]!!.answer != null) {
                    val answer =
                        if (answerMap[qIdList[i]]!!.type == "Numeric") answerMap[qIdList[i]]!!.answer!![0] else {
                            options.addAll(answerMap[qIdList[i]]!!.answer!!)
                            ""
                        }
                    reqStoreQuizAnswer.answer = answer
                    reqStoreQuizAnswer.attemptId = utils.getCurrentAttemptId()
                    reqStoreQuizAnswer.questionId = qIdList[i]
                    reqStoreQuizAnswer.questionType = answerMap[qIdList[i]]!!.type
                    // Needs a recorded time. The navigation handlers set a time whenever they set
                    // status 2, so the !! holds for entries graded there.
                    reqStoreQuizAnswer.responseTime = answerMap[qIdList[i]]!!.time!!
                    reqStoreQuizAnswer.quizId = utils.getCurrentQuizId()
                    reqStoreQuizAnswer.options = options
                }

                // Creates the service from the retrofit built in onViewCreated; no request starts
                // until the zip below subscribes.
                val service = retrofit.create(ListingApiService::class.java)
                finishObservables.add(service.saveOfflineResponse(token, reqStoreQuizAnswer))
            }
        }
        // zip subscribes to every upload on the io scheduler and waits for each to emit once. The
        // combiner ignores the results and returns 1, so the success consumer runs only if all
        // uploads succeed. Any single error goes to the error consumer instead, which shows a
        // retry message and leaves finish false.
        if (!finishObservables.isEmpty()) {
            Observable.zip(
                finishObservables,
                Function<Array<Any>, Int> { 1 }
            ).subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<Int> {
                    finish = true
                    postResponse()
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    utils.showMessage("Unable to submit your answers. Please try Finish again.")
                })
        } else {
            // Nothing to upload, so the finish flag is set and the final answer is sent at once.
            finish = true
            postResponse()
        }
    }

    /**
     * Read in postResponse's 200 callback. When it is true, the finish API is called and the flag
     * is cleared.
     */
    private var finish: Boolean = false

    fun setFinish(boolean: Boolean) {
        finish = boolean
    }

    /**
     * Registered only while started, so every fragment in that state handles each navigation event
     * for its own question.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here pairs with onStart, so a stopped fragment neither grades nor posts.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Disposes the per-second counter so it does not outlive the fragment.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Called when this page becomes visible or stops being visible. Any running counter is
     * disposed first, and a new interval is started only when visible, so at most one counter runs
     * per fragment and timeTaken keeps its previous total.
     */
    override fun setMenuVisibility(visible: Boolean) {
        compositeDisposable.clear()
        if (visible) {
            val disposable =
                Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<Long> {
                            timeTaken++
                        })
            compositeDisposable.add(disposable)
        }
        super.setMenuVisibility(visible)
    }

    /**
     * Sends this question's current first answer with always-empty options, and responseTime in
     * seconds since startTym. On 200 it calls the finish API if finish is set. On 426 it shows the
     * limit dialog. Other codes are ignored and failures are only logged.
     */
    fun postResponse() {
        val options = ArrayList<String>()
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqStoreQuizAnswer = ReqStoreQuizAnswer()
        // When an entry with an answer list exists, that list must be non-empty, or indexing
        // element 0 throws.
        val answer =
            if (answerMap[data.id] != null && answerMap[data.id]!!.answer != null) answerMap[data.id]!!.answer!![0] else ""
        reqStoreQuizAnswer.answer = answer
        reqStoreQuizAnswer.attemptId = utils.getCurrentAttemptId()
        reqStoreQuizAnswer.questionId = data.id
        reqStoreQuizAnswer.questionType = data.questionType
        reqStoreQuizAnswer.responseTime =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        reqStoreQuizAnswer.quizId = utils.getCurrentQuizId()
        reqStoreQuizAnswer.options = options

        userService.storeQuizAnswer(token, reqStoreQuizAnswer)
            .enqueue(object : Callback<RespStoreQuizAnswer?> {
                override fun onResponse(
                    call: Call<RespStoreQuizAnswer?>,
                    response: Response<RespStoreQuizAnswer?>
                ) {
                    if (response.code() == 200) {
                        // The finish request goes out only after this answer is stored. The flag
                        // is cleared so that a later 200 does not finish the quiz a second time.
                        if (getFinish()) {
                            callFinishApi()
                            setFinish(false)
                        }
                    } else if (response.code() == 426) {
                        showDialog()
                    }
                }

                override fun onFailure(
                    call: Call<RespStoreQuizAnswer?>,
                    t: Throwable
                ) {
                    Log.i("failed", "failed")
                }
            })
    }

    fun getFinish(): Boolean {
        return finish
    }

    /**
     * Sends the finish request with the same fields as postResponse, plus type "mobile". On 200 it
     * records the minutes spent, stores the daily activity when IS_QOD is set, opens
     * QuizAnalysisActivity and closes the quiz activity. Failures are only logged.
     */
    fun callFinishApi() {
        val options = ArrayList<String>()
        val token = "Bearer " + Prefs.getString("token", " ")
        val finishQuiz = ReqFinishQuiz()
        val answer =
            if (answerMap[data.id] != null && answerMap[data.id]!!.answer != null) answerMap[data.id]!!.answer!![0] else ""
        finishQuiz.attemptId = utils.getCurrentAttemptId()
        finishQuiz.questionId = data.id
        finishQuiz.answer = answer
        finishQuiz.questionType = data.questionType
        finishQuiz.responseTime =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTym)
        finishQuiz.quizId = utils.getCurrentQuizId()
        finishQuiz.options = options
        finishQuiz.type = "mobile"

        userService.finishQuiz(
            token,
            finishQuiz
        ).enqueue(object : Callback<RespFinishQuiz?> {
            override fun onResponse(
                call: Call<RespFinishQuiz?>,
                response: Response<RespFinishQuiz?>
            ) {
                if (response.code() == 200) {
                    val bundle = Bundle()
                    // The analysis screen receives "callingactivity" = "Quiz", and the stored
                    // "feedbacktype" is set to "quiz" before it opens.
                    bundle.putString("callingactivity", "Quiz")
                    Prefs.putString("feedbacktype", "quiz")
                    qod_end_tym = System.currentTimeMillis()
                    // Whole minutes, truncated; for example, 7 minutes 50 seconds stores 7.
                    val timeDiff =
                        TimeUnit.MILLISECONDS.toMinutes(qod_end_tym - MainQuizActivity.qod_start_tym)
                            .toInt()
                    Prefs.putInt(Constants.QOD_TIME_SPENT, timeDiff)
                    // The daily-activity call is not awaited, and the analysis screen opens
                    // whatever its result.
                    if (Prefs.getBoolean(Constants.IS_QOD, false))
                        callStoreDailyActivityApi()
                    context?.let {
                        utils.startNewActivity(
                            it,
                            bundle,
                            QuizAnalysisActivity::class.java
                        )
                    }
                    // Requires MainQuizActivity.instance to be set. It runs even when context was
                    // null and no new activity was started.
                    MainQuizActivity.instance!!.finish()
                }
            }

            override fun onFailure(
                call: Call<RespFinishQuiz?>,
                t: Throwable
            ) {
                Log.i("failed", "failed")
            }
        })
    }

    /**
     * Posts daily-dose type 1 for the course stored under "qodcourse", dated with today's
     * device-local date in yyyy-MM-dd form. The response is ignored and a failure is only logged.
     */
    fun callStoreDailyActivityApi() {
        val respStoreDailyActivity = ReqStoreDailyActivity()
        respStoreDailyActivity.courseId = Prefs.getString("qodcourse", "")
        respStoreDailyActivity.dailyDoseType = 1
        val calendar = Calendar.getInstance()
        val sdf =
            SimpleDateFormat("yyyy-MM-dd")
        val currentDate: String = sdf.format(calendar.time)
        respStoreDailyActivity.date = currentDate
        val token: String = "Bearer ${Prefs.getString("token", " ")}"
        userService.storeDailyActivity(
            token,
            respStoreDailyActivity
        ).enqueue(object : Callback<RespStoreDailyActivity> {
            override fun onResponse(
                call: Call<RespStoreDailyActivity>,
                response: Response<RespStoreDailyActivity>
            ) {
            }

            override fun onFailure(call: Call<RespStoreDailyActivity>, t: Throwable) {
                Log.i("failed", "failed")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resetting here means time spent before a pause is not counted; each resume restarts this
        // question's response time from zero.
        startTym = System.currentTimeMillis()
    }

    /**
     * Uses MainQuizActivity.activity as the dialog context, which must be set. The dialog is not
     * cancelable, so only the Okay button closes it.
     */
    fun showDialog() {
        val builder = AlertDialog.Builder(MainQuizActivity.activity, R.style.AlertDialog)
        builder.setMessage("You can only attempt 5 numeric questions in this section. To attempt this question, please clear answer from attempted numeric question in this section and re-attempt.")
            .setCancelable(false)
            .setPositiveButton("Okay", DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            })

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Retrofit interface for the answer-submit endpoint. Only the FinishEvent handler uses it,
     * through the retrofit field, and it returns an Observable so that the uploads can be zipped.
     */
    interface ListingApiService {
        @POST("attempt/response/submit")
        fun saveOfflineResponse(
            @Header("Authorization") authHeader: String,
            @Body reqStoreQuizAnswer: ReqStoreQuizAnswer
        ): Observable<RespStoreQuizAnswer>
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var retrofit: Retrofit
}
