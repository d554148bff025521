/*
 * Runs one timed quiz attempt. It fetches the quiz, flattens each passage into one page per
 * sub-question, shows the pages in a ViewPager and counts down the minutes left. An answer is
 * saved when the student leaves a page by next, previous or a grid pick. record then writes the
 * question's status row in ApplicationDao. The shared answer state lives in the companion object
 * and outlives any one activity, so onCreate clears it first. Finishing sends every kept answer,
 * then asks QuizFetchViewModel to finish the attempt; its attemptId result opens the analysis.
 */
package com.talnenia.connect.ui.parent.instructions.quiz

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alvalix.talnenia.R
import com.google.gson.JsonArray
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.MyPagerAdapter
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.QuizSingle
import com.talnenia.connect.data.model.quiz.QuizUserResponse
import com.talnenia.connect.data.model.quiz.Type
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity
import com.talnenia.connect.ui.parent.instructions.quiz.fragments.QuizStatusFragment
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.MessageEvent
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import com.talnenia.connect.views.flagquestion.FlagQuestionDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * Takes a quiz one question a page (started by QuizInstructionDialog with "quiz_id" and "duration" in minutes;
 * a resumed attempt also brings "false" = "true", "option_list", "answered_list" and "quiz_timer").
 * The question fragments (MyPagerAdapter) keep the answer of the question in [offlineAnswersMap] and post
 * NextQueEvent / PreviousQueEvent; this activity stores the answer on the server (or keeps it while the device
 * is offline), records its status for the question grid (QuizStatusFragment) and finishes the attempt.
 */
class QuizActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate, so reading instance before any QuizActivity has been created throws.
         * After one is destroyed, it still points at that activity until the next onCreate.
         */
        lateinit var activity: QuizActivity
        val instance: QuizActivity get() = activity

        /** False while the device has no connection: answers then wait in [offlineIdList] / [offlineAnswersMap]. */
        var availability = true

        // the question a fragment shows and the answer given on it
        var storeQuestionId = ""
        var storeQuestionType = ""
        val storeOption = ArrayList<String>()
        var storeAnswer = ""

        // the last answer given, by kind of question
        var questionId = ""
        var questionType = ""
        var scqOption = ""
        val mcqOptionList = ArrayList<String>()
        var numeralsOption = ""
        val answermap = HashMap<String, Any>()

        // the question a flag is raised on
        @set:JvmName("flagQuestionIdValue")
        var flagQuestionId = ""
        @set:JvmName("flagQuestionTypeValue")
        var flagQuestionType = ""

        fun setFlagQuestionId(id: String) {
            flagQuestionId = id
        }

        fun setFlagQuestionType(type: String) {
            flagQuestionType = type
        }

        /** Answers not yet stored on the server: question ids, and the request of each. */
        val offlineIdList = ArrayList<String>()
        val offlineAnswersMap = HashMap<String, Map<String, Any>>()

        /**
         * Restores every shared field to its starting value. Without this, a new attempt would
         * inherit the previous attempt's answers and offline queue.
         */
        private fun resetAnswers() {
            availability = true
            storeQuestionId = ""
            storeQuestionType = ""
            storeOption.clear()
            storeAnswer = ""
            questionId = ""
            questionType = ""
            scqOption = ""
            mcqOptionList.clear()
            numeralsOption = ""
            answermap.clear()
            flagQuestionId = ""
            flagQuestionType = ""
            offlineIdList.clear()
            offlineAnswersMap.clear()
        }
    }

    private val quizFetchViewModel: QuizFetchViewModel by inject()
    private val practiceRepository: PracticeRepository by inject()
    private val applicationDao: ApplicationDao by inject()
    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    private val compositeDisposable = CompositeDisposable()

    private var quizId = ""
    /**
     * The countdown starts from this many minutes: the "quiz_timer" extra on a resumed attempt,
     * otherwise the full duration.
     */
    private var minutesLeft = 0L
    private var respList = ArrayList<RespResumeQuiz>()
    private var answeredList = ArrayList<String>()
    private var questions: List<Question> = emptyList()
    /**
     * Holds the passage text and sub-question count for each page that belongs to a passage, keyed
     * by question id; it is handed to MyPagerAdapter.
     */
    private val passageBodies = HashMap<String, Type>()
    /**
     * Maps a sub-question id to its passage id; questions outside passages are absent here and are
     * recorded with an empty passage id.
     */
    private val passageOf = HashMap<String, String>()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set once finishing begins; it blocks navigation, a second finish and the resending of kept
     * answers.
     */
    private var finishing = false
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the content in the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_quiz)
        activity = this
        // Must run before the fragments or any event handler touch the companion state.
        resetAnswers()
        toolbarHelper.setUpToolbarQuizActivity(this, "", false)
        pager = findViewById(R.id.quizPager)

        // Without the extra, the id falls back to utils.currentQuizId.
        quizId = intent.getStringExtra("quiz_id") ?: utils.currentQuizId
        // Defaults to 180 minutes when no duration is passed.
        val duration = intent.getLongExtra("duration", 180)
        // The resume flag arrives under the extra name "false" with the string "true"; any other
        // value means a fresh attempt.
        val resume = intent.getStringExtra("false") == "true"
        if (resume) {
            @Suppress("UNCHECKED_CAST")
            respList = (intent.getSerializableExtra("option_list") as? ArrayList<RespResumeQuiz>) ?: ArrayList()
            @Suppress("UNCHECKED_CAST")
            answeredList = (intent.getSerializableExtra("answered_list") as? ArrayList<String>) ?: ArrayList()
        }
        // Example: with duration 60 and quiz_timer 25 on a resume, the clock starts at 25 minutes;
        // without quiz_timer it starts at 60.
        minutesLeft = if (resume) intent.getLongExtra("quiz_timer", duration) else duration
        // the question fragments and the question grid read these to show the answers of a resumed attempt
        Prefs.putBoolean("false", resume)
        // resumebar is true only for a resume that brought at least one saved response set.
        Prefs.putBoolean("resumebar", resume && respList.isNotEmpty())
        Hawk.put("resume_data", respList)

        findViewById<TextView>(R.id.tvQuizFinish).setOnClickListener { confirmFinish() }
        findViewById<ImageView>(R.id.imgQuizStatus).setOnClickListener { toggleStatus() }
        findViewById<ImageView>(R.id.imgQuizFlag).setOnClickListener {
            if (questions.isNotEmpty()) {
                FlagQuestionDialog.newInstance(flagQuestionId, flagQuestionType)
                    .show(supportFragmentManager, "flag question")
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the flag target in step with the page on screen, so the flag dialog is
                // opened for the visible question.
                flagQuestionId = questions[position].id
                flagQuestionType = questions[position].questionType
            }
        })

        quizFetchViewModel.quizResult().observe(this, Observer<QuizSingle> { showQuestions(it) })
        quizFetchViewModel.quizError().observe(this, Observer<String> {
            findViewById<ProgressBar>(R.id.quizProgress).visibility = View.GONE
            utils.showError(it)
        })
        quizFetchViewModel.attemptId().observe(this, Observer<String> {
            // An attempt id that arrives while no finish is running is ignored.
            if (finishing) openAnalysis()
        })
        quizFetchViewModel.attemptIdError().observe(this, Observer<String> {
            if (finishing) {
                // Clearing the flag lets the student try to finish again; the timer stays
                // cancelled.
                finishing = false
                utils.showError(it)
            }
        })
        quizFetchViewModel.fetchQuizById(quizId)
    }

    private fun showQuestions(quiz: QuizSingle) {
        findViewById<ProgressBar>(R.id.quizProgress).visibility = View.GONE
        supportActionBar?.title = quiz.quiz.name
        // a passage's questions each get a page, showing the passage above them
        val list = ArrayList<Question>()
        passageBodies.clear()
        passageOf.clear()
        // Example: passage P with sub-questions a and b becomes two pages, a then b. Each page
        // carries P's body and the count "2", passageOf maps both to P, and isPassage is forced to
        // true on each.
        for (question in quiz.questions) {
            if (question.questions.isNotEmpty()) {
                for (sub in question.questions) {
                    passageBodies[sub.id] = Type(question.body, question.questions.size.toString())
                    passageOf[sub.id] = question.id
                    list.add(if (sub.isPassage) sub else sub.copy(isPassage = true))
                }
            } else {
                // A question already marked as a passage but with no sub-questions gets an empty
                // Type, unless an entry for its id is already stored.
                if (question.isPassage && passageBodies[question.id] == null) passageBodies[question.id] = Type()
                list.add(question)
            }
        }
        questions = list
        // With no pages, nothing is stored, no adapter is set and the timer never starts.
        if (questions.isEmpty()) {
            utils.showMessage("No questions in this quiz")
            return
        }
        Hawk.put("quiz_data", questions)
        // Status rows are written before the adapter is set, so they exist before any page is
        // answered.
        storeStatuses(quiz.questions)
        flagQuestionId = questions[0].id
        flagQuestionType = questions[0].questionType
        pager.adapter = MyPagerAdapter(supportFragmentManager, questions, passageBodies, respList, answeredList)
        startTimer()
    }

    /** One row a question (and passage) for the answers and the question grid; a resumed attempt's answers count. */
    private fun storeStatuses(top: List<Question>) {
        // Every earlier row is deleted first, so rows from a previous attempt never mix with this
        // one.
        applicationDao.deleteAllData()
        for (question in top) {
            if (question.questions.isNotEmpty()) {
                // Adds a row for the passage itself, alongside the rows of its sub-questions added
                // below.
                applicationDao.insertUserResponse(QuizUserResponse(ques_id = question.id))
            }
        }
        for (question in questions) {
            applicationDao.insertUserResponse(QuizUserResponse(ques_id = question.id, passage_id = passageOf[question.id] ?: ""))
        }
        // Only the first resumed response set is used; a fresh attempt has none and returns here.
        val responses = respList.firstOrNull()?.responses ?: return
        for (response in responses) {
            val id = response?.questionId ?: continue
            val question = questions.firstOrNull { it.id == id } ?: continue
            val options = response.options?.filterNotNull() ?: emptyList()
            val answer = response.answer ?: ""
            // A response with no options and a blank answer leaves the question at its default
            // row.
            if (options.isEmpty() && answer.isBlank()) continue
            // Status 1 marks the question as answered and stored on the server, the same value
            // record uses.
            applicationDao.updateUserResponse(
                QuizUserResponse(id, passageOf[id] ?: "", answer, optionIdOf(question.questionType, options, answer), 1)
            )
        }
    }

    /**
     * SCQ keeps its first option id and Numeric keeps the typed answer. Any other type keeps the
     * whole option list as text, e.g. "[o1, o3]".
     */
    private fun optionIdOf(type: String, options: List<String>, answer: String) = when (type) {
        "SCQ" -> options.firstOrNull() ?: ""
        "Numeric" -> answer
        else -> options.toString()
    }

    private fun startTimer() {
        countDownTimer?.cancel()
        // Negative minutes become zero, so the timer finishes at once and the attempt ends.
        val millis = TimeUnit.MINUTES.toMillis(maxOf(minutesLeft, 0))
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                // Example: 125000 ms left gives 2 minutes and 125 − 120 = 5 seconds, shown as "2
                // min:5 sec".
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(minutes)
                findViewById<TextView>(R.id.tvQuizTimer).text = String.format("%d min:%d sec", minutes, seconds)
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvQuizTimer).text = "0 min:0 sec"
                utils.showMessage("Time is over")
                // Running out of time finishes without asking, unlike the Finish button.
                finishQuiz()
            }
        }.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextQuestion(event: NextQueEvent) {
        // Ignored before the questions load or once finishing has begun.
        if (questions.isEmpty() || finishing) return
        // The answer on the page being left is saved before the page changes, because
        // submitCurrent reads the current index.
        submitCurrent()
        // On the last page, Next asks to finish instead of moving on.
        if (pager.currentItem >= questions.size - 1) {
            confirmFinish()
        } else {
            pager.currentItem = pager.currentItem + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviousQuestion(event: PreviousQueEvent) {
        if (questions.isEmpty() || finishing) return
        submitCurrent()
        if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
    }

    /** A number picked on the question grid. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionPicked(event: MessageEvent) {
        findViewById<View>(R.id.quizStatusContainer).visibility = View.GONE
        // The grid is closed first, even when the picked position is out of range and nothing else
        // happens.
        if (questions.isEmpty() || event.position !in questions.indices) return
        submitCurrent()
        pager.currentItem = event.position
    }

    private fun toggleStatus() {
        val container = findViewById<View>(R.id.quizStatusContainer)
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
        } else if (questions.isNotEmpty()) {
            // A fresh QuizStatusFragment replaces any earlier one each time the grid opens.
            // Allowing state loss lets the commit go through after state is saved, but the change
            // may be lost on restore.
            supportFragmentManager.beginTransaction()
                .replace(R.id.quizStatusContainer, QuizStatusFragment())
                .commitAllowingStateLoss()
            container.visibility = View.VISIBLE
        }
    }

    /** Stores the answer of the question on screen: on the server when online, else kept for later. */
    private fun submitCurrent() {
        val id = questions.getOrNull(pager.currentItem)?.id ?: return
        // Without a kept request for this question there is nothing to store.
        val request = offlineAnswersMap[id] ?: return
        if (!availability) {
            // While offline, the request stays in the map and the row is marked 5.
            record(id, request, 5)
            return
        }
        // The request is removed before sending; if the send fails, submit's error path puts it
        // back.
        offlineIdList.remove(id)
        offlineAnswersMap.remove(id)
        submit(id, request)
    }

    private fun submit(id: String, request: Map<String, Any>) {
        compositeDisposable.add(
            practiceRepository.saveResponseOnServer(HashMap(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ record(id, request, 1) }, {
                    // kept to be sent again
                    if (!offlineIdList.contains(id)) offlineIdList.add(id)
                    // The request is put back only if the map has no entry for this id, so a newer
                    // request placed meanwhile is not overwritten.
                    if (offlineAnswersMap[id] == null) offlineAnswersMap[id] = request
                    record(id, request, 5)
                })
        )
    }

    /** Status 1: stored on the server; 5: kept on the device; an answer taken back leaves the question unanswered. */
    private fun record(id: String, request: Map<String, Any>, status: Int) {
        // options is read as a Gson JsonArray of strings; a value of any other type yields no
        // options.
        val options = (request["options"] as? JsonArray)?.map { it.asString } ?: emptyList()
        val answer = request["answer"] as? String ?: ""
        val type = request["questionType"] as? String ?: ""
        val answered = options.isNotEmpty() || answer.isNotBlank()
        val previous = applicationDao.queStatus(id)
        // Example: an answered request takes the status passed in. An emptied answer keeps status
        // 2 if the row already had it, and becomes 0 otherwise.
        val newStatus = when {
            answered -> status
            previous == 2 -> 2
            else -> 0
        }
        applicationDao.updateUserResponse(
            QuizUserResponse(id, passageOf[id] ?: "", answer, if (answered) optionIdOf(type, options, answer) else "", newStatus)
        )
    }

    fun updateInternetStatus(isConnected: Boolean) {
        availability = isConnected
        findViewById<View>(R.id.tvQuizNoInternet).visibility = if (isConnected) View.GONE else View.VISIBLE
        // Skipped while finishing, since finishQuiz sends the queue itself.
        if (isConnected && !finishing) {
            // send what was kept while offline, except the question still on screen
            val current = questions.getOrNull(pager.currentItem)?.id
            // Iterates over a copy because the loop removes entries from offlineIdList.
            for (id in ArrayList(offlineIdList)) {
                if (id == current) continue
                val request = offlineAnswersMap.remove(id) ?: continue
                offlineIdList.remove(id)
                submit(id, request)
            }
        }
    }

    private fun confirmFinish() {
        // No dialog is shown once finishing has started.
        if (finishing) return
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setMessage("Are you sure you want to FINISH quiz?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                finishQuiz()
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Sends every answer not yet stored, then finishes the attempt and opens the analysis. */
    private fun finishQuiz() {
        // Guards against the timer and the dialog both starting a finish.
        if (finishing) return
        finishing = true
        countDownTimer?.cancel()
        // Takes a snapshot of the queue; ids without a kept request are dropped. Both collections
        // are then emptied, so later events find nothing left to send.
        val pending = ArrayList<Pair<String, Map<String, Any>>>()
        for (id in offlineIdList) {
            offlineAnswersMap[id]?.let { pending.add(id to it) }
        }
        offlineIdList.clear()
        offlineAnswersMap.clear()
        // Sends the kept answers one at a time, in order. A failed send is replaced by an empty
        // SuccessResponse, so the remaining sends still run, and that failed answer is neither
        // recorded nor kept. The attempt is finished whether the chain succeeds or fails.
        compositeDisposable.add(
            Observable.fromIterable(pending)
                .concatMapSingle { (id, request) ->
                    practiceRepository.saveResponseOnServer(HashMap(request))
                        .doOnSuccess { record(id, request, 1) }
                        .onErrorReturnItem(SuccessResponse())
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ quizFetchViewModel.finishAttempt(utils) }, { quizFetchViewModel.finishAttempt(utils) })
        )
    }

    private fun openAnalysis() {
        // Clears the resume markers before leaving.
        Prefs.putBoolean("false", false)
        Prefs.putBoolean("resumebar", false)
        Prefs.putString("feedbacktype", "quiz")
        val bundle = Bundle()
        bundle.putString("callingactivity", "Quiz")
        utils.startNewActivity(this, bundle, QuizAnalysisActivity::class.java)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started, so events are handled only while it is
        // visible.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the connection on every return to the screen, which also sends kept answers
        // when the connection is back.
        updateInternetStatus(utils.isConnectedToInternet)
    }

    override fun onBackPressed() {
        val container = findViewById<View>(R.id.quizStatusContainer)
        // Back first closes an open grid; otherwise it asks before leaving the attempt.
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        AlertDialog.Builder(this, R.style.AlertDialog)
            .setMessage("Exit test.. All process would be lost?")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                // Leaving this way does not finish the attempt on the server or send any kept
                // answers.
                finish()
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onDestroy() {
        // Cancelling the timer stops onFinish from running on a destroyed activity, and clear()
        // disposes any pending sends.
        countDownTimer?.cancel()
        compositeDisposable.clear()
        super.onDestroy()
    }
}
