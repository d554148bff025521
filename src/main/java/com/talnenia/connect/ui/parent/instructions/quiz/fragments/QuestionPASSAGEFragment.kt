/*
 * Shows one passage-style quiz item: a passage plus up to four multiple-choice sub-questions of up
 * to four options each, all rendered in WebViews. Instances are built through newInstance, whose
 * Bundle keys onViewCreated reads back; onViewCreated then restores earlier highlights, fills the
 * WebViews through setUpOptionsText and wires one click listener per option row. A tap highlights
 * its row through a setqXoptionY helper and hands the choice to prepResponse, which sends it
 * through QuizFetchViewModel, records it in ApplicationDao and recomputes whether the whole
 * passage is answered. A one-second RxJava interval, started and stopped from setMenuVisibility,
 * counts the seconds sent as responseTime, while Hawk keeps the sub-question id list under the
 * passage id.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.orhanobut.hawk.Hawk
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Holds one Question whose questions list may have at most four entries of at most four options
 * each, because the layout offers exactly four sub-question blocks of four option rows and the
 * code indexes those fixed lists directly.
 */
class QuestionPASSAGEFragment : Fragment() {

    /**
     * Rebuilt as a new HashMap on every prepResponse call, so no key from an earlier answer
     * carries over into the next request.
     */
    private lateinit var map: HashMap<String, Any>
    /**
     * The passage item, read from the arguments in onViewCreated; every click handler and
     * prepResponse read it, so they depend on onViewCreated having run first.
     */
    private lateinit var question_data: Question
    /**
     * Bundle key for the Question; it must equal the key newInstance writes with the companion
     * constant of the same name.
     */
    private val QUESTION = "question_key"
    private val utils: Utils by inject()
    /**
     * Seconds spent before the current answer: starts at 1, grows by one each second while the
     * interval from setMenuVisibility runs, and is set to 0 after each prepResponse. Example:
     * visible for 5 seconds before the first tap gives responseTime 6; a second tap 3 seconds
     * later gives 3.
     */
    private var timeTaken = 1
    private val detectHtml: DetectHtml by inject()
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    /**
     * Ids of the sub-questions, refilled by setUpOptionsText in the order of
     * question_data.questions and then stored in Hawk under the passage id.
     */
    private val questionIdList: MutableList<String> = ArrayList()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Holds the interval subscription that drives timeTaken; cleared on every visibility change
     * and in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Read from the "option_list" argument in onViewCreated.
     */
    lateinit var responselist: ArrayList<RespResumeQuiz>
    /**
     * Read from the "answered_list" argument; the stored value must be an ArrayList, otherwise the
     * cast in onViewCreated throws.
     */
    lateinit var attemptedQuestionsList: List<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_question_passage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! assumes the fragment was created through newInstance; a missing Bundle
        // throws here before any view is filled.
        question_data = arguments!!.getSerializable(QUESTION) as Question
        // Shows the 1-based position passed as "no"; the same value later hides the previous
        // button when it equals 1.
        requireView().findViewById<RegularTextView>(R.id.tv_queNo).text =
            arguments!!.getInt("no").toString()
        // Both navigation buttons take the shared regular font from Utils.
        requireView().findViewById<Button>(R.id.que_next).typeface = utils.regularFont
        requireView().findViewById<Button>(R.id.que_prev).typeface = utils.regularFont
        responselist =
            arguments!!.getSerializable("option_list") as ArrayList<RespResumeQuiz>
        attemptedQuestionsList =
            arguments!!.getSerializable("answered_list") as ArrayList<String>
        // Hands the passage id and type, not a sub-question's, to QuizActivity's static setters,
        // so a flag raised from the activity refers to this whole passage.
        QuizActivity.setFlagQuestionId(question_data.id)
        QuizActivity.setFlagQuestionType(question_data.questionType)//Question Type for Flagged Quiz
        // Only the text changes for the last item; the click still just posts NextQueEvent, so
        // what Finish does is decided by that event's subscribers.
        if (arguments!!.getBoolean("last_element")) {
            requireView().findViewById<Button>(R.id.que_next).text = "Finish"
        }
        // This fragment does no navigation itself: it posts NextQueEvent for subscribers to move
        // on and disposes the timer container so timeTaken stops growing.
        requireView().findViewById<Button>(R.id.que_next).setOnClickListener {
            EventBus.getDefault().post(NextQueEvent())
            if (!compositeDisposable.isDisposed)
                compositeDisposable.dispose()
        }
        // Position 1 is the first item, so there is no earlier question to go back to.
        if (arguments!!.getInt("no") == 1) {
            requireView().findViewById<Button>(R.id.que_prev).visibility = View.GONE
        }

        requireView().findViewById<RegularTextView>(R.id.question_type).text =
            question_data.questionType
        requireView().findViewById<Button>(R.id.que_prev).setOnClickListener(QuestionPASSAGEFragmentPreviousQuestionClickListener)

        // Hawk holds the sub-question id list that setUpOptionsText stored for this passage on an
        // earlier display; it is read before setUpOptionsText writes it again, and is null when
        // nothing was stored under this id, in which case nothing is restored.
        var keyHashList : List<String>? = Hawk.get(question_data.id)

        // Restore the highlighted option of each sub-question that was answered before
        if (keyHashList != null) {
            // Only the list's size is used: index m selects sub-question m of question_data, and
            // only indexes 0 to 3 have a branch, matching the four blocks in the layout.
            for (m in keyHashList.indices)
            {
                val optLength = question_data.questions[m].options.size

                // The inner loop repeats the same lookup once per option of sub-question m; every
                // pass applies the same highlight, so the end state is the one picked by the
                // stored option id.
                for (n in 0 until optLength)
                {
                    if (m == 0) {
                        // The stored QuizUserResponse for the sub-question must exist (!!); its
                        // optionId is compared with the ids of options 0 to 3 in turn. The
                        // comparison reaches options.get(3) only when the first three ids do not
                        // match, and then needs a fourth option. An id matching none, as for an
                        // unanswered sub-question, changes no background.
                        var optionId = applicationDao.getQuestionStatusById(question_data.questions[0].id)!!.optionId

                        if (optionId == question_data.questions[0].options.get(0).id) {
                            // Restoring only changes row backgrounds; nothing is sent to the
                            // server or written to the DAO here.
                            setq1option1()
                        } else if (optionId == question_data.questions[0].options.get(1).id) {
                            setq1option2()
                        } else if (optionId == question_data.questions[0].options.get(2).id) {
                            setq1option3()
                        } else if (optionId == question_data.questions[0].options.get(3).id) {
                            setq1option4()
                        }
                    }
                    // Sub-questions 2 to 4 repeat the same lookup against their own options and
                    // call their own q2, q3 and q4 helpers.
                    if (m == 1) {
                        var optionId = applicationDao.getQuestionStatusById(question_data.questions[1].id)!!.optionId

                        if (optionId == question_data.questions[1].options.get(0).id) {
                            setq2option1()
                        } else if (optionId == question_data.questions[1].options.get(1).id) {
                            setq2option2()
                        } else if (optionId == question_data.questions[1].options.get(2).id) {
                            setq2option3()
                        } else if (optionId == question_data.questions[1].options.get(3).id) {
                            setq2option4()
                        }
                    }
                    if (m == 2) {
                        var optionId = applicationDao.getQuestionStatusById(question_data.questions[2].id)!!.optionId

                        if (optionId == question_data.questions[2].options.get(0).id) {
                            setq3option1()
                        } else if (optionId == question_data.questions[2].options.get(1).id) {
                            setq3option2()
                        } else if (optionId == question_data.questions[2].options.get(2).id) {
                            setq3option3()
                        } else if (optionId == question_data.questions[2].options.get(3).id) {
                            setq3option4()
                        }
                    }
                    if (m == 3) {
                        var optionId = applicationDao.getQuestionStatusById(question_data.questions[3].id)!!.optionId

                        if (optionId == question_data.questions[3].options.get(0).id) {
                            setq4option1()
                        } else if (optionId == question_data.questions[3].options.get(1).id) {
                            setq4option2()
                        } else if (optionId == question_data.questions[3].options.get(2).id) {
                            setq4option3()
                        } else if (optionId == question_data.questions[3].options.get(3).id) {
                            setq4option4()
                        }
                    }
                }
            }
        }


        //CODE FOR VARIABLE MCQ

        val questions: MutableList<WebView> = ArrayList()
        // Index j in this list is sub-question j; setUpOptionsText relies on this order when it
        // loads questions[j].
        questions.add(requireView().findViewById(R.id.question1_html))
        questions.add(requireView().findViewById(R.id.question2_html))
        questions.add(requireView().findViewById(R.id.question3_html))
        questions.add(requireView().findViewById(R.id.question4_html))

        val optionList: MutableList<WebView> = ArrayList()
        // optionList to optionList3 hold the option WebViews of sub-questions 1 to 4, each in
        // option order 1 to 4, so index i lines up with options[i].
        optionList.add(requireView().findViewById(R.id.q1option1_html))
        optionList.add(requireView().findViewById(R.id.q1option2_html))
        optionList.add(requireView().findViewById(R.id.q1option3_html))
        optionList.add(requireView().findViewById(R.id.q1option4_html))

        val optionList1: MutableList<WebView> = ArrayList()
        optionList1.add(requireView().findViewById(R.id.q2option1_html))
        optionList1.add(requireView().findViewById(R.id.q2option2_html))
        optionList1.add(requireView().findViewById(R.id.q2option3_html))
        optionList1.add(requireView().findViewById(R.id.q2option4_html))

        val optionList2: MutableList<WebView> = ArrayList()
        optionList2.add(requireView().findViewById(R.id.q3option1_html))
        optionList2.add(requireView().findViewById(R.id.q3option2_html))
        optionList2.add(requireView().findViewById(R.id.q3option3_html))
        optionList2.add(requireView().findViewById(R.id.q3option4_html))

        val optionList3: MutableList<WebView> = ArrayList()
        optionList3.add(requireView().findViewById(R.id.q4option1_html))
        optionList3.add(requireView().findViewById(R.id.q4option2_html))
        optionList3.add(requireView().findViewById(R.id.q4option3_html))
        optionList3.add(requireView().findViewById(R.id.q4option4_html))

        // Loads texts and reveals the used blocks; it also rewrites the Hawk id list that the
        // restore step above has already read.
        setUpOptionsText(questions, optionList, optionList1, optionList2, optionList3)

        // Each of the sixteen rows first highlights itself and then sends its option; indexes are
        // fixed per row, so sub-question k, option n maps to questions[k-1].options[n-1].
        requireView().findViewById<LinearLayout>(R.id.q1option1_click_web).setOnClickListener {
            setq1option1()

            // prepResponse receives the option id, the option text and the sub-question id, not
            // the passage id; the passage status is derived inside it.
            prepResponse(
                question_data.questions[0].options.get(0).id,
                question_data.questions[0].options.get(0).value,
                question_data.questions[0].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q1option2_click_web).setOnClickListener {
            setq1option2()
            prepResponse(
                question_data.questions[0].options.get(1).id,
                question_data.questions[0].options.get(1).value,
                question_data.questions[0].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q1option3_click_web).setOnClickListener {
            setq1option3()
            prepResponse(
                question_data.questions[0].options.get(2).id,
                question_data.questions[0].options.get(2).value,
                question_data.questions[0].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q1option4_click_web).setOnClickListener {
            setq1option4()
            prepResponse(
                question_data.questions[0].options.get(3).id,
                question_data.questions[0].options.get(3).value,
                question_data.questions[0].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q2option1_click_web).setOnClickListener {
            setq2option1()
            prepResponse(
                question_data.questions[1].options.get(0).id,
                question_data.questions[1].options.get(0).value,
                question_data.questions[1].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q2option2_click_web).setOnClickListener {
            setq2option2()
            prepResponse(
                question_data.questions[1].options.get(1).id,
                question_data.questions[1].options.get(1).value,
                question_data.questions[1].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q2option3_click_web).setOnClickListener {
            setq2option3()
            prepResponse(
                question_data.questions[1].options.get(2).id,
                question_data.questions[1].options.get(2).value,
                question_data.questions[1].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q2option4_click_web).setOnClickListener {
            setq2option4()
            prepResponse(
                question_data.questions[1].options.get(3).id,
                question_data.questions[1].options.get(3).value,
                question_data.questions[1].id
            )
        }
        // Third sub-question rows use index 2 both for the data and for the q3 helpers.
        requireView().findViewById<LinearLayout>(R.id.q3option1_click_web).setOnClickListener {
            setq3option1()
            prepResponse(
                question_data.questions[2].options.get(0).id,
                question_data.questions[2].options.get(0).value,
                question_data.questions[2].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q3option2_click_web).setOnClickListener {
            setq3option2()
            prepResponse(
                question_data.questions[2].options.get(1).id,
                question_data.questions[2].options.get(1).value,
                question_data.questions[2].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q3option3_click_web).setOnClickListener {
            setq3option3()
            prepResponse(
                question_data.questions[2].options.get(2).id,
                question_data.questions[2].options.get(2).value,
                question_data.questions[2].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q3option4_click_web).setOnClickListener {
            setq3option4()
            prepResponse(
                question_data.questions[2].options.get(3).id,
                question_data.questions[2].options.get(3).value,
                question_data.questions[2].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q4option1_click_web).setOnClickListener {
            setq4option1()
            prepResponse(
                question_data.questions[3].options.get(0).id,
                question_data.questions[3].options.get(0).value,
                question_data.questions[3].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q4option2_click_web).setOnClickListener {
            setq4option2()
            prepResponse(
                question_data.questions[3].options.get(1).id,
                question_data.questions[3].options.get(1).value,
                question_data.questions[3].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q4option3_click_web).setOnClickListener {
            setq4option3()
            prepResponse(
                question_data.questions[3].options.get(2).id,
                question_data.questions[3].options.get(2).value,
                question_data.questions[3].id
            )
        }
        requireView().findViewById<LinearLayout>(R.id.q4option4_click_web).setOnClickListener {
            setq4option4()
            prepResponse(
                question_data.questions[3].options.get(3).id,
                question_data.questions[3].options.get(3).value,
                question_data.questions[3].id
            )
        }

        // The passage body goes in as-is when DetectHtml reports HTML; plain text is first passed
        // through utils.getHtmlString. Both paths use a null base URL and declare UTF-8 in the
        // MIME type so non-ASCII text is decoded as UTF-8.
        if(detectHtml.isHtml(question_data.body))
        {
            requireView().findViewById<WebView>(R.id.passage_html).loadDataWithBaseURL(
                null,
                question_data.body,
                "text/html; charset=UTF-8",
                null, null
            )
        }
        else
            requireView().findViewById<WebView>(R.id.passage_html).loadDataWithBaseURL(
                null,
                utils.getHtmlString(question_data.body),
                "text/html; charset=UTF-8",
                null, null
            )


    }

    /**
     * Loads each sub-question's body and options into the WebViews and reveals the sub-question
     * blocks. j walks question_data.questions in order, and questions[j] and the matching option
     * list must exist, so a fifth sub-question or a fifth option indexes past the lists and
     * throws. A block is made visible only inside the option loop, so a sub-question with zero
     * options keeps its block's layout visibility. Ends by storing the collected ids in Hawk under
     * the passage id.
     */
    private fun setUpOptionsText(
        questions: List<WebView>,
        question1OptionList: List<WebView>,
        question2OptionList: List<WebView>,
        question3OptionList: List<WebView>,
        question4OptionList: List<WebView>
    ) {
        // Cleared first so a repeated call does not append the ids twice; the stored list then
        // holds each sub-question id once.
        questionIdList.clear()
        for (j in 0 until question_data.questions.size) {
            questionIdList.add(question_data.questions[j].id)


            // Same choice as for the passage: HTML bodies load directly, anything else passes
            // through utils.getHtmlString first.
            if (detectHtml.isHtml(question_data.questions[j].body)) {
                questions[j].loadDataWithBaseURL(
                    null,
                    question_data.questions[j].body,
                    "text/html; charset=UTF-8",
                    null, null
                )
            } else {
                questions[j].loadDataWithBaseURL(
                    null,
                    utils.getHtmlString(question_data.questions[j].body),
                    "text/html; charset=UTF-8",
                    null, null
                )
            }

            // 0..size - 1 covers each option once; with an empty options list the range is empty
            // and no option loads.
            for (i in 0..question_data.questions[j].options.size - 1) {
                // Only one of the four j branches runs per pass, each targeting its own option
                // list and block; for example j = 2, i = 1 loads the second option of the third
                // sub-question into question3OptionList[1].
                if (j == 0)  // For QuestionNo 1
                {
                    question_data.questions[0].options.get(i).value
                    if (detectHtml.isHtml(question_data.questions[0].options[i].value)) {
                        question1OptionList.get(i).loadDataWithBaseURL(
                            null,
                            question_data.questions[0].options[i].value,
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    } else {
                        question1OptionList.get(i).loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(question_data.questions[0].options[i].value),
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    }

                    // Set on every option pass; after the first pass repeating it changes nothing.
                    requireView().findViewById<LinearLayout>(R.id.first_mcq).visibility =
                        View.VISIBLE
                }
                if (j == 1)// For QuestionNo 2
                {
                    question_data.questions[1].options.get(i).value
                    if (detectHtml.isHtml(question_data.questions[1].options[i].value)) {
                        question2OptionList.get(i).loadDataWithBaseURL(
                            null,
                            question_data.questions[1].options[i].value,
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    } else {
                        question2OptionList.get(i).loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(question_data.questions[1].options[i].value),
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    }

                    requireView().findViewById<LinearLayout>(R.id.second_mcq).visibility =
                        View.VISIBLE
                }
                if (j == 2)// For QuestionNo 3
                {
                    question_data.questions[2].options.get(i).value
                    if (detectHtml.isHtml(question_data.questions[2].options[i].value)) {
                        question3OptionList.get(i).loadDataWithBaseURL(
                            null,
                            question_data.questions[2].options[i].value,
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    } else {
                        question3OptionList.get(i).loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(question_data.questions[2].options[i].value),
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    }

                    requireView().findViewById<LinearLayout>(R.id.third_mcq).visibility =
                        View.VISIBLE
                }
                if (j == 3)// For QuestionNo 4
                {
                    question_data.questions[3].options.get(i).value
                    if (detectHtml.isHtml(question_data.questions[3].options[i].value)) {
                        question4OptionList.get(i).loadDataWithBaseURL(
                            null,
                            question_data.questions[3].options[i].value,
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    } else {
                        question4OptionList.get(i).loadDataWithBaseURL(
                            null,
                            utils.getHtmlString(question_data.questions[3].options[i].value),
                            "text/html; charset=UTF-8",
                            null, null
                        )
                    }

                    requireView().findViewById<LinearLayout>(R.id.fourth_mcq).visibility =
                        View.VISIBLE
                }

            }

        }
        // Written after the loop so the stored list holds one id per sub-question, e.g. three
        // sub-questions give a three-element list; the restore step in onViewCreated uses its size
        // to decide how many blocks to check.
        Hawk.put(question_data.id, questionIdList)


    }

    /**
     * Sends one chosen option, records it locally and recomputes the passage status. The request
     * map carries the current attempt and quiz ids from Utils, the sub-question id, the fixed type
     * "MCQ", the elapsed timeTaken, the option id wrapped in a one-element JSON array, and the
     * option text as answer. After sending, timeTaken restarts from 0 so the next answer reports
     * only its own time.
     */
    private fun prepResponse(optionId: String, optionData: String, questionId: String) {
        map = HashMap()
        val jsonArrayOption = ArrayList<String>()
        jsonArrayOption.add(optionId)
        // Gson turns the one-item list into a JsonArray, the form in which the options field is
        // sent.
        val gson: Gson = GsonBuilder().create()
        val jsonArray: JsonArray = gson.toJsonTree(jsonArrayOption).asJsonArray
        map["attemptId"] = utils.currentAttemptId
        map["questionId"] = questionId
        map["questionType"] = "MCQ"
        // Read before the reset below, so it reports the seconds since the previous answer, or
        // since creation for the first one.
        map["responseTime"] = timeTaken
        map["options"] = jsonArray
        map["answer"] = optionData
        map["quizId"] = utils.currentQuizId
        // This method does not wait for or inspect the outcome of the send before updating the
        // local records.
        quizFetchViewModel.sendResponseToServer(map)
        timeTaken = 0
        // A fresh QuizUserResponse for the sub-question with status 1 and the chosen option id;
        // this is the optionId the restore step compares against on a later display.
        val quizResponse=QuizUserResponse()
        quizResponse.ques_id = questionId
        quizResponse.ques_status=1
        quizResponse.optionId=optionId
        applicationDao.updateUserResponse(quizResponse)
        // The passage counts as answered only when every sub-question is answered
        var passageStatus=true
        // Any sub-question whose queStatus is 0 clears the flag; e.g. with four sub-questions of
        // which only the first and third are answered, the passage is saved with status 0, and the
        // tap that answers the last open one saves 1. The current sub-question was updated just
        // above, so its own answer already counts here.
        for(m in question_data.questions) {
            val isPassageAnswered=applicationDao.queStatus(m.id)
            if(isPassageAnswered==0)
                passageStatus=false
        }
        if(passageStatus==true)
        {
            // Both branches need a stored row for the passage id (!!) and only change its
            // ques_status before writing it back.
            var questionResponse :QuizUserResponse?=null
            questionResponse=applicationDao.getQuestionStatusById(question_data.id)
            questionResponse!!.ques_status=1
            applicationDao.updateUserResponse(
                questionResponse
            )
        }
        else
        {
            var questionResponse :QuizUserResponse?=null
            questionResponse=applicationDao.getQuestionStatusById(question_data.id)
            questionResponse!!.ques_status=0
            applicationDao.updateUserResponse(
                questionResponse
            )
        }

    }

    /**
     * The framework calls this with true when the fragment is shown as the current item and with
     * false when it is not. Each true clears the old subscription before starting a new one-second
     * interval, so at most one timer counts into timeTaken. observeOn(mainThread) runs the
     * increment on the main thread, the same thread on which the click handlers read timeTaken.
     */
    override fun setMenuVisibility(visible: Boolean) {
        if (visible) {
            compositeDisposable.clear()
            // interval emits a growing counter each second; only the tick is used, the emitted
            // number is ignored.
            val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    timeTaken++
                }
            compositeDisposable.add(disposable)
        } else {
            // clear, unlike dispose, leaves the container usable for the next start.
            compositeDisposable.clear()
        }
        super.setMenuVisibility(visible)
    }

    override fun onDestroy() {
        // Stops the interval so it no longer updates this instance once it is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * setBackgroundResource can replace the view's padding with the new drawable's padding; saving
     * the four values first and setting them back keeps the option row's spacing unchanged when it
     * switches between the selected and plain backgrounds.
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
     * Gives the first row of the first sub-question the option_clicked background and resets its
     * three sibling rows to rounded_border_textview, so at most one row per sub-question looks
     * selected. Used both by the click handler and by the restore step.
     */
    private fun setq1option1() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option1_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    /**
     * Same rule as setq1option1 for the second row; the order in which the siblings are reset does
     * not change the result.
     */
    private fun setq1option2() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option2_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq1option3() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option3_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    /**
     * Fourth-row variant for sub-question 1; all four q1 rows end in a known state no matter which
     * was selected before.
     */
    private fun setq1option4() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option4_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q1option1_click_web),
            R.drawable.rounded_border_textview
        )
    }

    /**
     * The q4 helpers touch only q4 rows, so picking an answer in one sub-question never clears the
     * highlight of another.
     */
    private fun setq4option4() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option4_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option1_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq4option3() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option3_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq4option2() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option2_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq4option1() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option1_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q4option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    /**
     * Sub-question 3 helpers follow the same rule on the q3 rows; each is reached from one click
     * handler and one restore branch.
     */
    private fun setq3option4() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option4_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option2_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq3option3() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option3_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq3option2() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option2_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq3option1() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option1_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option4_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q3option3_click_web),
            R.drawable.rounded_border_textview
        )
    }

    /**
     * Sub-question 2 helpers apply the same one-selected, three-plain rule to the q2 rows.
     */
    private fun setq2option4() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option4_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option3_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq2option3() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option3_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq2option2() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option2_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option1_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option4_click_web),
            R.drawable.rounded_border_textview
        )
    }

    private fun setq2option1() {
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option1_click_web),
            R.drawable.option_clicked
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option2_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option3_click_web),
            R.drawable.rounded_border_textview
        )
        setViewBackgroundWithoutResettingPadding(
            requireView().findViewById<LinearLayout>(R.id.q2option4_click_web),
            R.drawable.rounded_border_textview
        )
    }


    /**
     * Every key newInstance writes is read back in onViewCreated, so renaming a key means changing
     * both places.
     */
    companion object {
        private const val QUESTION = "question_key"
        /**
         * position becomes "no", the shown question number, where 1 hides the previous button;
         * lastElement relabels the next button to Finish. respList and attemptedQuestionList are
         * stored as Serializable and cast back to ArrayList when read.
         */
        fun newInstance(
            describable: Question,
            position: Int,
            lastElement: Boolean,
            respList: ArrayList<RespResumeQuiz>,
            attemptedQuestionList: ArrayList<String>

        ): QuestionPASSAGEFragment {
            val fragment = QuestionPASSAGEFragment()
            val args = Bundle()
            // putSerializable requires the Question to be Serializable; onViewCreated casts it
            // back to Question.
            args.putSerializable(QUESTION, describable)
            args.putInt("no", position)
            args.putBoolean("last_element", lastElement)
            args.putSerializable("option_list", respList)
            args.putSerializable("answered_list", attemptedQuestionList)
            fragment.arguments = args
            return fragment
        }
    }
}
