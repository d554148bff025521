/*
 * Shows one multiple-choice quiz question with four options rendered in WebViews and records the
 * learner's picks. When the view is created it reads the question, its position and resume data
 * from the arguments, restores earlier picks from the local DAO and from the resume response list,
 * then loads the options, the question body and any passage body. Each option tap toggles a
 * highlight frame and updates the fragment's optionsList and the static collections on
 * QuizActivity. It then rebuilds the answer map kept in QuizActivity.offlineAnswersMap. A
 * one-second timer runs only while the fragment's menu is visible and supplies responseTime, and
 * the Next and Previous taps post EventBus events, each guarded to fire once until the fragment
 * becomes visible again.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.data.model.quiz.Type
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
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_question_mcq.view.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Assumes every question has at least four options, since options[0] to options[3] are read
 * without a size check. The four setOptionN flags are paired index by index with those options.
 */
class QuestionMCQFragment : Fragment() {
    companion object {

        /**
         * Packs everything the fragment needs into its arguments Bundle. The question is stored
         * under QUESTION, and onViewCreated reads it back through the instance field question, so
         * the two strings must stay equal. Position 1 hides the Previous button, and lastElement =
         * true relabels Next as "Finish".
         */
        fun newInstance(
            describable: Question,
            position: Int,
            lastElement: Boolean,
            respList: ArrayList<RespResumeQuiz>,
            attemptedQuestionList: ArrayList<String>,
            map: HashMap<String, Type>
        ): QuestionMCQFragment {
            val fragment = QuestionMCQFragment()
            val bundle = Bundle()
            bundle.putSerializable(QUESTION, describable)
            bundle.putInt("no", position)
            bundle.putBoolean("last_element", lastElement)
            bundle.putSerializable("option_list", respList)
            bundle.putSerializable("answered_list", attemptedQuestionList)
            // Maps a question id to a Type whose pBody is shown above passage questions.
            bundle.putSerializable("Passage Body", map)
            fragment.arguments = bundle
            return fragment
        }

        private const val QUESTION = "question_key"
    }

    /**
     * Must hold the same string as QUESTION, or the question lookup in onViewCreated returns null
     * and the cast fails.
     */
    private val question = "question_key"
    private val utils: Utils by inject()
    /**
     * Each flag is true while its option's highlight frame is visible. Only setOptionN and
     * deSetOptionN change them, and the tap handlers read them to decide whether to select or
     * deselect.
     */
    private var setOption1 = false
    private var setOption2 = false
    private var setOption3 = false
    private var setOption4 = false
    private lateinit var question_data: Question
    internal val quizFetchViewModel: QuizFetchViewModel by inject()
    /**
     * Starts at 1 and grows by one per tick of the interval started in setMenuVisibility. It is
     * never reset, so time adds up across visits: 4 s visible, then hidden, then 3 s visible gives
     * 8.
     */
    private var timeTaken: Int = 1
    private val detectHtml: DetectHtml by inject()
    lateinit var bodyMap: Map<String, Type>

    /**
     * Rebuilt by prepResponse and prepStoreResponseOffline, and lateinit, so reading it before
     * either has run throws.
     */
    internal lateinit var map: HashMap<String, Any>
    internal val compositeDisposable = CompositeDisposable()

    /**
     * Option ids currently selected on this question. Being a set, adding an id already present
     * changes nothing. It keeps insertion order, which becomes the order of the serialized options
     * array.
     */
    internal val optionsList: MutableSet<String> = mutableSetOf()
    internal val applicationDao: ApplicationDao by inject()
    /**
     * One-shot guards for the navigation buttons. setUserVisibleHint(true) resets them.
     */
    var clickCount = 0
    var sendNxt = true
    var sendPrev = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_mcq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must have been set through newInstance, or the !! throws here.
        question_data = arguments!!.getSerializable(question) as Question
        requireView().tv_queNo.text = "${arguments!!.getInt("no")}" + ". "
        responselist = arguments!!.getSerializable("option_list") as ArrayList<RespResumeQuiz>
        attemptedQuestionsList =
            arguments!!.getSerializable("answered_list") as java.util.ArrayList<String>
        bodyMap = arguments!!.getSerializable("Passage Body") as Map<String, Type>

        // These collections are static on QuizActivity, so each fragment that creates its view
        // empties them, dropping whatever an earlier question left behind.
        QuizActivity.answermap.clear()
        QuizActivity.mcqOptionList.clear()

        // JavaScript is enabled and a plain WebViewClient is attached, so pages and links load
        // inside each WebView rather than in an external browser.
        requireView().question_html.settings.defaultFontSize = 17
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
        if (arguments!!.getBoolean("last_element"))
            requireView().tvQueNext.text = "Finish"
        if (arguments!!.getInt("no") == 1) {
            requireView().que_prev.visibility = View.GONE
        }

        requireView().question_type.text = question_data.questionType
        // Publishes this question's id and type to static QuizActivity fields. Every fragment that
        // creates its view overwrites them.
        QuizActivity.storeQuestionId = question_data.id
        QuizActivity.storeQuestionType = question_data.questionType

        QuizActivity.flagQuestionId = question_data.id
        QuizActivity.flagQuestionType = question_data.questionType

        // For passage questions bodyMap must hold an entry for this id, or the !! throws. HTML
        // bodies load as they are, and other text is first wrapped by utils.getHtmlString.
        if (question_data.isPassage) {
            requireView().passageBody.visibility = View.VISIBLE
            requireView().question_type.text = "Passage Question "
            val body = bodyMap[question_data.id]!!.pBody
            if (detectHtml.isHtml(body)) {
                requireView().passageBody
                    .loadDataWithBaseURL(null, body, "text/html", null, null)
            } else {
                requireView().passageBody
                    .loadDataWithBaseURL(null, utils.getHtmlString(body), "text/html; charset=UTF-8", null, null)
            }
        }

        // Emptied before the restore below, so the setOptionN calls rebuild storeOption from this
        // question's saved picks only.
        QuizActivity.storeOption.clear()
        // Restore selections saved earlier for this question (status 1 or 5)
        val record = applicationDao.getQuestionStatusById(question_data.id)
        // optionId is a string, and prepStoreResponseOffline writes it as Set.toString(), so each
        // check is a substring test. A stored "[a1, a3]" with options a1..a4 shows frames 1 and 3
        // and leaves optionsList = {a1, a3}.
        if (record != null) {
            if (record.ques_status == 1 || record.ques_status == 5) {
                if (record.optionId.contains(question_data.options[0].id)) {
                    if (optionsList.contains(question_data.options[0].id)) {
                    } else {
                        optionsList.add(question_data.options[0].id)
                    }
                    setOption1()
                }
                if (record.optionId.contains(question_data.options[1].id)) {
                    if (optionsList.contains(question_data.options[1].id)) {
                    } else {
                        optionsList.add(question_data.options[1].id)
                    }
                    setOption2()
                }
                if (record.optionId.contains(question_data.options[2].id)) {
                    if (optionsList.contains(question_data.options[2].id)) {
                    } else {
                        optionsList.add(question_data.options[2].id)
                    }
                    setOption3()
                }
                if (record.optionId.contains(question_data.options[3].id)) {
                    if (optionsList.contains(question_data.options[3].id)) {
                    } else {
                        optionsList.add(question_data.options[3].id)
                    }
                    setOption4()
                }
            }
        }
        // A second restore source, used when the preference stored under the key false.toString()
        // is true (default false) and this question id is in attemptedQuestionsList. It needs
        // responselist to be non-empty with non-null responses. Each saved option id of this
        // question is matched against the four options in order, and ids that match none are
        // ignored.
        if (Prefs.getBoolean(false.toString(), false)) {
            if (attemptedQuestionsList.contains(question_data.id)) {
                val attemptItem = responselist[0].responses!!
                for (item in attemptItem) {
                    if (question_data.id == item!!.questionId) {
                        for (option in item.options!!) {
                            if (question_data.options[0].id == option)
                                optionOneSelected()
                            else if (question_data.options[1].id == option)
                                optionTwoSelected()
                            else if (question_data.options[2].id == option)
                                optionThreeSelected()
                            else if (question_data.options[3].id == option)
                                optionFourSelected()
                        }
                    }
                }
            }
        }


        // Each option loads its HTML as it is, and plain text is first wrapped by
        // utils.getHtmlString. The question body below follows the same rule.
        if (detectHtml.isHtml(question_data.options[0].value)) {
            requireView().option1_html
                .loadDataWithBaseURL(null, question_data.options[0].value, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().option1_html
                .loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[0].value),
                    "text/html; charset=UTF-8",
                    null, null
                )
        }
        if (detectHtml.isHtml(question_data.options[1].value)) {
            requireView().option2_html
                .loadDataWithBaseURL(null, question_data.options[1].value, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().option2_html
                .loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[1].value),
                    "text/html; charset=UTF-8",
                    null, null
                )
        }
        if (detectHtml.isHtml(question_data.options[2].value)) {
            requireView().option3_html
                .loadDataWithBaseURL(null, question_data.options[2].value, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().option3_html
                .loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[2].value),
                    "text/html; charset=UTF-8",
                    null, null
                )
        }
        if (detectHtml.isHtml(question_data.options[3].value)) {
            requireView().option4_html
                .loadDataWithBaseURL(null, question_data.options[3].value, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().option4_html
                .loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.options[3].value),
                    "text/html; charset=UTF-8",
                    null, null
                )
        }

        if (detectHtml.isHtml(question_data.body)) {
            requireView().question_html.loadDataWithBaseURL(null, question_data.body, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().question_html
                .loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.body),
                    "text/html; charset=UTF-8",
                    null, null
                )
        }


        // Both handlers only post events, and the guards in sendNextResp and sendPrevResp limit
        // them to one post per visit.
        requireView().que_next.setOnClickListener { sendNextResp() }

        requireView().que_prev.setOnClickListener { sendPrevResp() }

        // The flag decides whether a tap selects or deselects. QuizActivity.mcqOptionList is then
        // replaced with the full current selection, and the stored answer is rebuilt. Picking 1
        // then 3 gives {o1, o3}, and tapping 1 again gives {o3}.
        requireView().option1_click_web.setOnClickListener {
            if (setOption1) {
                deSetOption1()
                optionsList.remove(question_data.options[0].id)
            } else {
                setOption1()
                optionsList.add(question_data.options[0].id)
            }
            QuizActivity.questionType = "mcqquestion"
            QuizActivity.questionId = question_data.id
            QuizActivity.mcqOptionList.clear()
            QuizActivity.mcqOptionList.addAll(optionsList)
            prepFinishResponse(optionsList)
        }

        // Same toggle as option 1, for options[1] and frame 2.
        requireView().option2_click_web.setOnClickListener {
            if (setOption2) {
                deSetOption2()
                optionsList.remove(question_data.options[1].id)
            } else {
                setOption2()
                optionsList.add(question_data.options[1].id)
            }
            QuizActivity.questionType = "mcqquestion"
            QuizActivity.questionId = question_data.id
            QuizActivity.mcqOptionList.clear()
            QuizActivity.mcqOptionList.addAll(optionsList)
            prepFinishResponse(optionsList)
        }

        // Same toggle as option 1, for options[2] and frame 3.
        requireView().option3_click_web.setOnClickListener {
            if (setOption3) {
                deSetOption3()
                optionsList.remove(question_data.options[2].id)
            } else {
                setOption3()
                optionsList.add(question_data.options[2].id)
            }
            QuizActivity.questionType = "mcqquestion"
            QuizActivity.questionId = question_data.id
            QuizActivity.mcqOptionList.clear()
            QuizActivity.mcqOptionList.addAll(optionsList)
            prepFinishResponse(optionsList)
        }



        // Same toggle as option 1, for options[3] and frame 4.
        requireView().option4_click_web.setOnClickListener {
            if (setOption4) {
                deSetOption4()
                optionsList.remove(question_data.options[3].id)
            } else {
                setOption4()
                optionsList.add(question_data.options[3].id)
            }
            QuizActivity.questionType = "mcqquestion"
            QuizActivity.questionId = question_data.id
            QuizActivity.mcqOptionList.clear()
            QuizActivity.mcqOptionList.addAll(optionsList)
            prepFinishResponse(optionsList)
        }

        // The review mark is status 2 in the DAO. Liking writes status 2 and unliking writes
        // status 0, both with the literal string "null" as optionId rather than a Kotlin null.
        if (applicationDao.queStatus(question_data.id) == 2) {
            requireView().saveReview.isLiked = true
        }
        requireView().saveReview.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = question_data.id
                quizUserResponse.ques_status = 2
                quizUserResponse.optionId = "null"
                quizUserResponse.let { applicationDao.updateUserResponse(it) }

            }

            override fun unLiked(likeButton: LikeButton) {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = question_data.id
                quizUserResponse.ques_status = 0
                quizUserResponse.optionId = "null"
                quizUserResponse.let { applicationDao.updateUserResponse(it) }
            }
        })
    }

    /**
     * The subscriptions are cleared before a new interval starts, so at most one timer runs.
     * Hiding stops it. Ticks are observed on the main thread, so timeTaken is only changed there.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        if (menuVisible) {
            compositeDisposable.clear()
            // Counts the seconds spent on this question
            val disposable: Disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long?> {
                    override fun accept(t: Long?) {
                        timeTaken++

                    }
                });
            compositeDisposable.add(disposable)

        } else {
            compositeDisposable.clear()
        }

        super.setMenuVisibility(menuVisible)
    }

    /**
     * Disposing here stops the timer if the fragment is destroyed while still visible.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }


    lateinit var responselist: ArrayList<RespResumeQuiz>
    /**
     * Fills the field map with attemptId, questionId, questionType, responseTime, the options as a
     * Gson JsonArray, and quizId. It stores nothing else.
     */
    internal fun prepResponse(optionsListArray: Set<String>) {
        map = HashMap()
        val gson = GsonBuilder().create()
        val static: JsonElement = gson.toJsonTree(optionsListArray)
        val jsonArray = static.asJsonArray
        map["attemptId"] = utils.getCurrentAttemptId()
        map["questionId"] = question_data.id
        map["questionType"] = question_data.questionType
        map["responseTime"] = timeTaken
        map["options"] = jsonArray
        map["quizId"] = utils.getCurrentQuizId()
    }
    lateinit var attemptedQuestionsList : List<String>
    /**
     * Builds the same map as prepResponse and also writes a DAO record with status 5, whose
     * optionId is the Set.toString() form that onViewCreated later searches by substring. The map
     * is then recorded for this question in the offline collections on QuizActivity.
     */
    internal fun prepStoreResponseOffline(optionsListArray: Set<String>) {
        map = HashMap()
        val gson = GsonBuilder().create()
        val static: JsonElement = gson.toJsonTree(optionsListArray)
        val jsonArray = static.asJsonArray
        map["attemptId"] = utils.getCurrentAttemptId()
        map["questionId"] = question_data.id
        map["questionType"] = question_data.questionType
        map["responseTime"] = timeTaken
        map["options"] = jsonArray
        map["quizId"] = utils.getCurrentQuizId()
        val quizUserResponse =
            QuizUserResponse()
        quizUserResponse.ques_id = question_data.id
        quizUserResponse.optionId = optionsListArray.toString()
        quizUserResponse.ques_status = 5

        quizUserResponse.let { applicationDao.updateUserResponse(it) }

        // All three branches come down to adding the id to offlineIdList only if it is absent,
        // then putting the map. A second save for the same question replaces its map and keeps a
        // single id entry.
        if (QuizActivity.offlineIdList.isNotEmpty()) {
            if (QuizActivity.offlineIdList.contains(question_data.id)) {
                QuizActivity.offlineAnswersMap.put(
                    question_data.id,
                    map
                )
            } else {
                QuizActivity.offlineIdList.add(question_data.id)
                QuizActivity.offlineAnswersMap.put(
                    question_data.id,
                    map
                )
            }
        } else {
            QuizActivity.offlineIdList.add(question_data.id)
            QuizActivity.offlineAnswersMap.put(
                question_data.id,
                map
            )
        }

    }

    /**
     * setBackgroundResource can replace a view's padding with the drawable's own, so the four
     * paddings are saved first and applied again afterwards.
     */
    private fun setViewBackgroundWithoutResettingPadding(
        v: View,
        backgroundResId: Int
    ) {
        val paddingBottom = v.paddingBottom
        val paddingLeft = v.paddingLeft
        val paddingRight = v.paddingRight
        val paddingTop = v.paddingTop
        v.setBackgroundResource(backgroundResId)
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Adds the option id to QuizActivity.storeOption once and shows its highlight frame. It does
     * not touch optionsList; callers update that. setOption2 to setOption4 follow the same
     * pattern.
     */
    private fun setOption1() {
        if (!QuizActivity.storeOption.contains(question_data.options[0].id)) {
            QuizActivity.storeOption.add(question_data.options[0].id)
        }
        requireView().corrquizFrame_1.visibility = View.VISIBLE
        setOption1 = true
    }

    private fun setOption2() {
        if (!QuizActivity.storeOption.contains(question_data.options[1].id)) {
            QuizActivity.storeOption.add(question_data.options[1].id)
        }
        requireView().corrquizFrame_2.visibility = View.VISIBLE
        setOption2 = true
    }

    private fun setOption3() {
        if (!QuizActivity.storeOption.contains(question_data.options[2].id)) {
            QuizActivity.storeOption.add(question_data.options[2].id)
        }
        requireView().corrquizFrame_3.visibility = View.VISIBLE
        setOption3 = true
    }

    private fun setOption4() {
        if (!QuizActivity.storeOption.contains(question_data.options[3].id)) {
            QuizActivity.storeOption.add(question_data.options[3].id)
        }
        requireView().corrquizFrame_4.visibility = View.VISIBLE
        setOption4 = true
    }

    /**
     * Undoes setOption1 by removing the id from storeOption, hiding the frame and clearing the
     * flag. deSetOption2 to deSetOption4 mirror it.
     */
    private fun deSetOption1() {
        if (QuizActivity.storeOption.contains(question_data.options[0].id)) {
            QuizActivity.storeOption.remove(question_data.options[0].id)
        }
        requireView().corrquizFrame_1.visibility = View.GONE
        setOption1 = false
    }

    private fun deSetOption2() {
        if (QuizActivity.storeOption.contains(question_data.options[1].id)) {
            QuizActivity.storeOption.remove(question_data.options[1].id)
        }
        requireView().corrquizFrame_2.visibility = View.GONE
        setOption2 = false
    }

    private fun deSetOption3() {
        if (QuizActivity.storeOption.contains(question_data.options[2].id)) {
            QuizActivity.storeOption.remove(question_data.options[2].id)
        }
        requireView().corrquizFrame_3.visibility = View.GONE
        setOption3 = false
    }

    private fun deSetOption4() {
        if (QuizActivity.storeOption.contains(question_data.options[3].id)) {
            QuizActivity.storeOption.remove(question_data.options[3].id)
        }
        requireView().corrquizFrame_4.visibility = View.GONE
        setOption4 = false
    }

    /**
     * Selects without toggling and is used by the resume path. Unlike a tap, it does not update
     * mcqOptionList or offlineAnswersMap.
     */
    fun optionOneSelected() {
        setOption1()
        optionsList.add(question_data.options[0].id)
    }

    fun optionTwoSelected() {
        setOption2()
        optionsList.add(question_data.options[1].id)
    }

    fun optionThreeSelected() {
        setOption3()
        optionsList.add(question_data.options[2].id)
    }

    fun optionFourSelected() {
        setOption4()
        optionsList.add(question_data.options[3].id)
    }

    /**
     * Makes a blocking HTTP request with a 10-second connect timeout. It returns true only for
     * status 200, and any IOException yields false. Because it is blocking network I/O, it must
     * not run on the main thread, where Android throws NetworkOnMainThreadException.
     */
    fun checkInternet(): Boolean =
        try {
            val urlc = URL("https://google.com").openConnection() as HttpURLConnection
            urlc.connectTimeout = 10000 // 10 sec
            urlc.connect()
            if (urlc.responseCode == 200) {
                true
            } else {
                false
            }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }


    /**
     * Builds a local map, leaving the field map unchanged, and stores it in offlineAnswersMap,
     * adding the id to offlineIdList only once. It runs on every option tap, so the stored answer
     * follows the current selection and carries timeTaken as it stood at the tap.
     */
    private fun prepFinishResponse(optionsListArray: Set<String>) {
        val map = HashMap<String, Any>()
        val gson = GsonBuilder().create()
        val static: JsonElement = gson.toJsonTree(optionsListArray)

        val jsonArray = static.asJsonArray
        map["attemptId"] = utils.getCurrentAttemptId()
        map["questionId"] = question_data.id
        map["questionType"] = question_data.questionType
        map["responseTime"] = timeTaken
        map["options"] = jsonArray
        map["quizId"] = utils.getCurrentQuizId()
        if (QuizActivity.offlineIdList.contains(question_data.id)) {
            QuizActivity.offlineAnswersMap.put(
                question_data.id,
                map
            )
        } else {
            QuizActivity.offlineIdList.add(question_data.id)
            QuizActivity.offlineAnswersMap.put(
                question_data.id,
                map
            )
        }
    }

    /**
     * Runs the same connectivity probe on a background thread and hands a non-null result to
     * QuizActivity.instance on the main thread. Being a nested class rather than an inner one, it
     * holds no reference to the fragment.
     */
    private class CheckNetworkOne : AsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg params: Void): Boolean {
            return try {
                val urlc = URL("https://google.com").openConnection() as HttpURLConnection
                urlc.connectTimeout = 10000 // 10 sec
                urlc.connect()
                if (urlc.responseCode == 200) {
                    true
                } else {
                    false
                }
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }

        override fun onPostExecute(result: Boolean?) {
            result?.let {
                QuizActivity.instance.updateInternetStatus(it)
            }
        }
    }

    /**
     * Posts NextQueEvent only while clickCount is 0, so repeated taps post once until
     * setUserVisibleHint(true) resets the count.
     */
    fun sendNextResp() {
        if (clickCount == 0) {
            clickCount = clickCount.plus(1)
            EventBus.getDefault().post(NextQueEvent())
        }
    }

    /**
     * Posts PreviousQueEvent once, then blocks further posts until sendPrev is reset on becoming
     * visible.
     */
    fun sendPrevResp() {
        if (sendPrev) {
            EventBus.getDefault().post(PreviousQueEvent())
            sendPrev = false
        }

    }


    /**
     * Reset on becoming visible so that returning to this page enables Next and Previous again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sendNxt = true
            sendPrev=true
            clickCount = 0

        }
    }

}
