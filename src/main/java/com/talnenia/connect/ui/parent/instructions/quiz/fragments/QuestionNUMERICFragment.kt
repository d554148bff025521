/*
 * Shows one numeric-answer quiz question, puts any saved answer back into its input field, and
 * reports the answer when the user moves on. newInstance packs the question, its position, a
 * last-question flag, resume responses and answered ids into arguments, which onViewCreated
 * unpacks to build the view and wire its listeners. Each keystroke queues a payload in
 * QuizActivity's offline id list and answers map. Next and Previous build a payload; when
 * QuizActivity.availability is true they send it through QuizFetchViewModel and post a navigation
 * event once a response arrives, otherwise they store it locally and post the event at once. A
 * per-second timer, running while the fragment's menu is visible, supplies the responseTime field.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.gson.GsonBuilder
import com.like.LikeButton
import com.like.OnLikeListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.data.model.user.SuccessResponse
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
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class QuestionNUMERICFragment : Fragment() {

    /**
     * Read from the arguments in onViewCreated, so any use before that point throws because the
     * lateinit field is not yet set.
     */
    private lateinit var questionData: Question
    /**
     * Same string as the companion's QUESTION key, so it reads back the question that newInstance
     * stored.
     */
    private val questionKey = "question_key"

    private val utils: Utils by inject()
    /**
     * Gates sendNextResp: a NextQueEvent is posted only while this is 0, and the Next click
     * handler resets it to 0 before each send.
     */
    var clickCount: Int = 0

    lateinit var attemptedQuestionsList: List<String>

    /**
     * Payload shared by prepNextResponse and prepPrevResponse, which overwrite the same keys on
     * every call. The offline branches queue this same object, so a later Next or Previous call
     * changes the queued entry's fields in place.
     */
    private val map = HashMap<String, Any>()
    /**
     * Seconds spent on the question, starting at 1; the interval in setMenuVisibility adds one per
     * tick, so 4 visible seconds give 5.
     */
    private var timeTaken = 1
    /**
     * Holds the one-second timer subscription; it is cleared when menu visibility changes and in
     * onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    private val detectHtml: DetectHtml by inject()

    private val quizFetchViewModel: QuizFetchViewModel by inject()
    /**
     * Resume data from the arguments; only its first element's responses are read, when restoring
     * an answer.
     */
    lateinit var responselist: ArrayList<RespResumeQuiz>

    private val applicationDao: ApplicationDao by inject()

    var sendNxt= true
    /**
     * Lets sendPrevResp post PreviousQueEvent only once until setUserVisibleHint sets it back to
     * true.
     */
    var sendPrev= true


    companion object {
        private const val QUESTION = "question_key"
        /**
         * Builds the fragment with every value onViewCreated needs. The two lists must be
         * serializable because they travel in the Bundle.
         */
        fun newInstance(describable: Question, position: Int, lastElement: Boolean,
                        respList:ArrayList<RespResumeQuiz>,
                        attemptedQuestionList: ArrayList<String>): QuestionNUMERICFragment {
            val fragment = QuestionNUMERICFragment()
            val bundle = Bundle()
            bundle.putSerializable(QUESTION, describable)
            bundle.putInt("no", position)
            bundle.putBoolean("last_element", lastElement)
            bundle.putSerializable("option_list", respList)
            bundle.putSerializable("answered_list", attemptedQuestionList)
            fragment.arguments = bundle
            return fragment
        }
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
        // The casts assume newInstance built the arguments; a fragment created any other way fails
        // here.
        questionData = requireArguments().getSerializable(questionKey) as Question
        requireView().findViewById<TextView>(R.id.tv_queNo).text = requireArguments().getInt("no").toString()

        responselist = requireArguments().getSerializable("option_list") as ArrayList<RespResumeQuiz>
        attemptedQuestionsList = requireArguments().getSerializable("answered_list") as ArrayList<String>


        requireView().findViewById<RelativeLayout>(R.id.que_next).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.VISIBLE

        (requireView().findViewById(R.id.question_html) as WebView).settings.defaultFontSize =
            17
        (requireView().findViewById(R.id.question_html) as WebView).settings.javaScriptEnabled =
            true
        (requireView().findViewById(R.id.question_html) as WebView).webViewClient =
            object : WebViewClient() {}


        // Resets the activity-wide answer before this question's own saved answer, if any, is
        // restored below.
        QuizActivity.storeAnswer = ""

        requireView().findViewById<TextView>(R.id.tv_queNo).setOnClickListener {
            // Tapping the question number shows the answer currently saved in the DAO for this
            // question, if a record exists.
            val value = applicationDao.getQuestionStatusById(questionData.id)
            if (value != null)
                utils.showMessage(value.optionValue)
        }

        if (requireArguments().getBoolean("last_element")) {
            // The last question relabels Next as Finish; the click handler stays the same.
            requireView().findViewById<TextView>(R.id.tvQueNext).text = "Finish"
        }

        if (requireArguments().getInt("no") == 1) {
            // Position 1 is treated as the first question, so it has no Previous button.
            requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.GONE
        }

        requireView().findViewById<RegularTextView>(R.id.question_type).text = questionData.questionType
        // These activity-wide fields describe the question now on screen and are overwritten by
        // each fragment as it is created.
        QuizActivity.storeQuestionId = questionData.id
        QuizActivity.storeQuestionType = questionData.questionType

        QuizActivity.flagQuestionId = questionData.id
        QuizActivity.flagQuestionType = questionData.questionType



        // Numeric questions have no options, so any choices left from an earlier question are
        // dropped.
        QuizActivity.storeOption.clear()

        val uniqueQuestionStatus = applicationDao.getQuestionStatusById(questionData.id)

        if (uniqueQuestionStatus != null) {
            // Only statuses 1 (set after a server reply) and 5 (set on attempt-id error or offline
            // save) hold a typed answer worth showing; 2 and 0 come from the review button.
            if (uniqueQuestionStatus.ques_status == 1 ||
                    uniqueQuestionStatus.ques_status == 5) {
                requireView().findViewById<EditText>(R.id.user_answer).setText(
                    uniqueQuestionStatus.optionValue,
                    TextView.BufferType.EDITABLE
                )
                QuizActivity.storeAnswer = uniqueQuestionStatus.optionValue
            }
        }

        requireView().findViewById<EditText>(R.id.user_answer).typeface = utils.regularFont




        // When the preference stored under the key "false" is true and the question is in the
        // answered list, the answer from the first resume entry with a matching questionId
        // replaces the one restored from the DAO. This path assumes responselist holds at least
        // one element and that its responses list and items are non-null.
        if (Prefs.getBoolean("false", false)) {
            if (attemptedQuestionsList.contains(questionData.id)) {
                val ansList = responselist[0].responses!!
                for (item in ansList) {
                    if (questionData.id == item!!.questionId) {
                        requireView().findViewById<EditText>(R.id.user_answer)
                            .setText(item.answer.toString(), TextView.BufferType.EDITABLE)
                    }
                }
            }
        }

        // Registered after the setText calls above, so restoring a saved answer does not trigger a
        // queued save; only real edits do.
        requireView().findViewById<EditText>(R.id.user_answer).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                QuizActivity.questionId = questionData.id
                QuizActivity.questionType = "NUMERALSQUESTION"
                // Every keystroke copies the current text into the activity fields and into the
                // offline queue via prepFinishResponse. For example, typing "4" and then "2"
                // leaves a queued payload whose answer is "42".
                QuizActivity.numeralsOption = requireView().findViewById<EditText>(R.id.user_answer).text.toString()

                prepFinishResponse(requireView().findViewById<EditText>(R.id.user_answer).text.toString())
                QuizActivity.storeAnswer = requireView().findViewById<EditText>(R.id.user_answer).text.toString()
            }
        })


        requireView().findViewById<RelativeLayout>(R.id.que_next).setOnClickListener {
            // Hidden until the send finishes, which blocks a second tap while the request is
            // pending; the response handlers show it again.
            requireView().findViewById<RelativeLayout>(R.id.que_next).visibility = View.INVISIBLE
            QuizActivity.questionId = questionData.id
            // Re-arms sendNextResp so this click can post one NextQueEvent.
            clickCount = 0
            prepNextResponse(requireView().findViewById<EditText>(R.id.user_answer).text.toString())
        }

        requireView().findViewById<RelativeLayout>(R.id.que_prev).setOnClickListener {
            // Hidden until the send completes, mirroring the Next button.
            requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.INVISIBLE
            QuizActivity.questionId = questionData.id
            prepPrevResponse(requireView().findViewById<EditText>(R.id.user_answer).text.toString())
        }

        // A body detected as HTML is loaded as-is; plain text is first wrapped by
        // utils.getHtmlString. Both go through loadDataWithBaseURL with a null base URL.
        if (detectHtml.isHtml(questionData.body)) {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, questionData.body, "text/html; charset=UTF-8", null, null)
        } else {
            requireView().findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(
                    questionData.body
                ), "text/html; charset=UTF-8", null, null)
        }

        // Status 2 means the question is marked for review, so the button starts in its liked
        // state.
        if (applicationDao.queStatus(questionData.id) == 2) {
            requireView().findViewById<LikeButton>(R.id.saveReview).isLiked = true
        }

        requireView().findViewById<LikeButton>(R.id.saveReview).setOnLikeListener(object : OnLikeListener {
            // Marks the question for review with status 2; optionId is the literal string "null",
            // not a null value.
            override fun liked(likeButton: LikeButton) {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = questionData.id
                quizUserResponse.ques_status = 2
                quizUserResponse.optionId = "null"
                applicationDao.updateUserResponse(quizUserResponse)
            }

            // Removing the mark sets status 0 and keeps the same placeholder optionId.
            override fun unLiked(likeButton: LikeButton) {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = questionData.id
                quizUserResponse.ques_status = 0
                quizUserResponse.optionId = "null"
                applicationDao.updateUserResponse(quizUserResponse)
            }
        })

    }


    override fun onDestroy() {
        // Stops the timer so it cannot tick after the fragment is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        // Clearing first means only one interval runs at a time, even if visibility is reported as
        // true more than once.
        compositeDisposable.clear()
        if (menuVisible) {
            // This local value is one Disposable, despite its name, and is added to the field of
            // the same name.
            val compositeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        timeTaken++
                    }

            this.compositeDisposable.add(compositeDisposable)
        }
        super.setMenuVisibility(menuVisible)
    }


    /*API calling function for next question*/
    private fun prepNextResponse(optionData: String) {
        // Numeric answers carry no options, so "options" is always an empty JSON array built from
        // an empty list.
        val allOptions = mutableListOf<Any>()
        val allOptionJson =
            GsonBuilder().create().toJsonTree(allOptions)
        val allOptionJsonArray = allOptionJson.asJsonArray


        // attemptId and quizId come from utils, so they must already be set by the time Next is
        // pressed.
        map["attemptId"] = utils.currentAttemptId
        map["questionId"] = questionData.id
        map["questionType"] = questionData.questionType
        map["responseTime"] = timeTaken
        map["answer"] = optionData
        map["options"] = allOptionJsonArray
        map["quizId"] = utils.currentQuizId

        // With availability true the answer is sent to the server; otherwise it is saved locally
        // and queued offline.
        if (QuizActivity.availability) {
            val questionIdList = ArrayList<String>()
            questionIdList.addAll(QuizActivity.offlineIdList)
            val responseObject = HashMap<String, Map<String, Any>>()
            responseObject.putAll(QuizActivity.offlineAnswersMap)


            // Typing has normally queued this question through prepFinishResponse. Removing its
            // queued copy before the live send keeps the offline queue from holding an answer that
            // is already going to the server. The lists are rebuilt from copies and then written
            // back into the activity's collections.
            if (questionIdList.contains(questionData.id)){
                responseObject.remove(questionData.id)
                questionIdList.remove(questionData.id)
                QuizActivity.offlineIdList.clear()
                QuizActivity.offlineAnswersMap.clear()
                QuizActivity.offlineIdList.addAll(questionIdList)
                QuizActivity.offlineAnswersMap.putAll(responseObject)

            quizFetchViewModel.sendResponseToServer(map)

            // On a non-null reply the DAO record gets status 1 with the typed answer, the
            // NextQueEvent is posted, and the Next button reappears.
            quizFetchViewModel.submittedResponse().observe(this, Observer<SuccessResponse> { response ->

                if (response != null) {
                    val quizUserResponse = QuizUserResponse()
                    quizUserResponse.ques_id = response.questionId
                    quizUserResponse.optionId = optionData
                    quizUserResponse.ques_status = 1
                    applicationDao.updateUserResponse(quizUserResponse)
                    sendNextResp()
                    if (requireView().findViewById<RelativeLayout>(R.id.que_next) != null)
                        requireView().findViewById<RelativeLayout>(R.id.que_next).visibility = View.VISIBLE
                    if (!compositeDisposable.isDisposed) {
                        compositeDisposable.dispose()
                    }
                }
            })

            // On an attempt-id error the answer is still saved locally with status 5, but no event
            // is posted and the Next button stays hidden.
            quizFetchViewModel.attemptIdError().observe(this, androidx.lifecycle.Observer {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = questionData.id
                quizUserResponse.optionId = optionData
                quizUserResponse.ques_status = 5
                applicationDao.updateUserResponse(quizUserResponse)
            })
        } else {
            quizFetchViewModel.sendResponseToServer(map)

            quizFetchViewModel.submittedResponse().observe(this, Observer<SuccessResponse> { response ->

                if (response != null) {
                    val quizUserResponse = QuizUserResponse()
                    quizUserResponse.ques_id = response.questionId
                    quizUserResponse.optionId = optionData
                    quizUserResponse.ques_status = 1
                    applicationDao.updateUserResponse(quizUserResponse)
                    sendNextResp()
                    if (requireView().findViewById<RelativeLayout>(R.id.que_next) != null)
                        requireView().findViewById<RelativeLayout>(R.id.que_next).visibility = View.VISIBLE
                    if (!compositeDisposable.isDisposed) {
                        compositeDisposable.dispose()
                    }
                }
            })

            quizFetchViewModel.attemptIdError().observe(this, androidx.lifecycle.Observer {
                val quizUserResponse = QuizUserResponse()
                quizUserResponse.ques_id = questionData.id
                quizUserResponse.optionId = optionData
                quizUserResponse.ques_status = 5
                applicationDao.updateUserResponse(quizUserResponse)
            })
        }
        } else {
            // Offline: the record gets status 5 so onViewCreated restores the answer next time,
            // and the payload is queued under the question id.
            val quizUserResponse = QuizUserResponse()
            quizUserResponse.ques_id = questionData.id
            quizUserResponse.optionId = optionData
            quizUserResponse.ques_status = 5
            applicationDao.updateUserResponse(quizUserResponse)

            // Both branches end the same way: the entry under this id is replaced if present,
            // otherwise the id is appended and the entry added, so each id appears once in
            // offlineIdList.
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
            // Offline, navigation happens at once because there is no reply to wait for.
            sendNextResp()
            if (requireView().findViewById<RelativeLayout>(R.id.que_next) != null)
                requireView().findViewById<RelativeLayout>(R.id.que_next).visibility = View.VISIBLE
            }
        // Disposing stops the timer, so timeTaken no longer grows once an answer has been sent or
        // queued.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }



    /*API calling function for previous question*/
    private fun prepPrevResponse(optionData: String) {
        // Builds the same payload as prepNextResponse; only the event posted and the button
        // restored differ.
        val allOptions = mutableListOf<Any>()
        val allOptionJson =
            GsonBuilder().create().toJsonTree(allOptions)
        val allOptionJsonArray = allOptionJson.asJsonArray

        map["attemptId"] = utils.currentAttemptId
        map["questionId"] = questionData.id
        map["questionType"] = questionData.questionType
        map["responseTime"] = timeTaken
        map["answer"] = optionData
        map["options"] = allOptionJsonArray
        map["quizId"] = utils.currentQuizId

        if (QuizActivity.availability){
            val questionIdList = ArrayList<String>()
            questionIdList.addAll(QuizActivity.offlineIdList)


            val responseObject = HashMap<String, Map<String, Any>>()
            responseObject.putAll(QuizActivity.offlineAnswersMap)


            // Same de-duplication as in prepNextResponse: a queued offline copy is dropped before
            // the live send.
            if (questionIdList.contains(questionData.id)){
                responseObject.remove(questionData.id)
                questionIdList.remove(questionData.id)
                QuizActivity.offlineIdList.clear()
                QuizActivity.offlineAnswersMap.clear()
                QuizActivity.offlineIdList.addAll(questionIdList)
                QuizActivity.offlineAnswersMap.putAll(responseObject)

                quizFetchViewModel.sendResponseToServer(map)


                // A successful reply sets status 1, posts PreviousQueEvent through sendPrevResp
                // and shows Previous again.
                quizFetchViewModel.submittedResponse().observe(this, Observer<SuccessResponse> { response ->

                    if (response != null) {
                        val quizUserResponse = QuizUserResponse()
                        quizUserResponse.ques_id = response.questionId
                        quizUserResponse.optionId = optionData
                        quizUserResponse.ques_status = 1
                        applicationDao.updateUserResponse(quizUserResponse)

                        sendPrevResp()
                        if (requireView().findViewById<RelativeLayout>(R.id.que_prev) != null)
                            requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.VISIBLE
                        if (!compositeDisposable.isDisposed) {
                            compositeDisposable.dispose()
                        }
                    }
                })

                // An attempt-id error saves status 5 locally and leaves the Previous button
                // hidden.
                quizFetchViewModel.attemptIdError().observe(this, androidx.lifecycle.Observer {
                    val quizUserResponse = QuizUserResponse()
                    quizUserResponse.ques_id = questionData.id
                    quizUserResponse.optionId = optionData
                    quizUserResponse.ques_status = 5
                    applicationDao.updateUserResponse(quizUserResponse)
                })

                /*if the question has no offline-stored answer*/
            } else {
                quizFetchViewModel.sendResponseToServer(map)

                quizFetchViewModel.submittedResponse().observe(this, Observer<SuccessResponse> { response ->

                    if (response != null) {
                        val quizUserResponse = QuizUserResponse()
                        quizUserResponse.ques_id = response.questionId
                        quizUserResponse.optionId = optionData
                        quizUserResponse.ques_status = 1
                        applicationDao.updateUserResponse(quizUserResponse)

                        sendPrevResp()
                        if (requireView().findViewById<RelativeLayout>(R.id.que_prev) != null)
                            requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.VISIBLE
                        if (!compositeDisposable.isDisposed) {
                            compositeDisposable.dispose()
                        }
                    }
                })

                quizFetchViewModel.attemptIdError().observe(this, androidx.lifecycle.Observer {
                    val quizUserResponse = QuizUserResponse()
                    quizUserResponse.ques_id = questionData.id
                    quizUserResponse.optionId = optionData
                    quizUserResponse.ques_status = 5
                    applicationDao.updateUserResponse(quizUserResponse)
                })
            }
        } else {
            // Unlike the Next path, status 5 is set here only when the field holds non-whitespace
            // text. For example, "  " leaves ques_status at whatever a new QuizUserResponse holds.
            val quizUserResponse = QuizUserResponse()
            quizUserResponse.ques_id = questionData.id
            quizUserResponse.optionId = optionData

            if (requireView().findViewById<EditText>(R.id.user_answer).text.toString() != ""
                    && requireView().findViewById<EditText>(R.id.user_answer).text.toString().isNotBlank()) {
                quizUserResponse.ques_status = 5
            }

            applicationDao.updateUserResponse(quizUserResponse)

            // Queues the payload under the question id, replacing any earlier entry, as in the
            // Next path.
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

            // Offline, the previous question is requested at once, subject to the sendPrev gate.
            sendPrevResp()
            if (requireView().findViewById<RelativeLayout>(R.id.que_prev) != null)
                requireView().findViewById<RelativeLayout>(R.id.que_prev).visibility = View.VISIBLE
        }
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /*Stores the current answer in the offline answers map*/
    private fun prepFinishResponse(optionData: String) {
        // Unlike the other two methods, this builds a fresh map on each call, so every queued
        // entry from typing is its own object.
        val map = java.util.HashMap<String, Any>()
        val allOptions = mutableListOf<Any>()
        val allOptionJson =
            GsonBuilder().create().toJsonTree(allOptions)
        val allOptionJsonArray = allOptionJson.asJsonArray


        map["attemptId"] = utils.currentAttemptId
        map["questionId"] = questionData.id
        map["questionType"] = questionData.questionType
        map["responseTime"] = timeTaken
        map["answer"] = optionData
        map["options"] = allOptionJsonArray
        map["quizId"] = utils.currentQuizId

        // Replaces this question's queued entry or adds it, so repeated keystrokes leave one entry
        // per question id.
        if (QuizActivity.offlineIdList.contains(questionData.id)) {
            QuizActivity.offlineAnswersMap[questionData.id] = map
        } else {
            QuizActivity.offlineIdList.add(questionData.id)
            QuizActivity.offlineAnswersMap[questionData.id] = map
        }
    }

    fun sendNextResp() {
        // Posts at most once per Next click; clickCount goes back to 0 only when Next is pressed
        // again.
        if (clickCount == 0) {
            clickCount++
            EventBus.getDefault().post(NextQueEvent())
        }
    }

    fun sendPrevResp() {
        if (sendPrev) {
            // The flag is cleared after posting, so more replies cannot post the event again until
            // the fragment becomes visible once more.
            EventBus.getDefault().post(PreviousQueEvent())
            sendPrev = false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment becomes visible, both navigation flags are turned on again so one
        // Previous event can be sent.
        if (isVisibleToUser) {
            sendNxt = true
            sendPrev = true
        }
    }

}
