/*
 * Runs one timed practice session in three dependent steps: starting the attempt yields an attempt
 * id, the id is used to fetch the questions, and the questions fill a pager whose pages then drive
 * the screen through EventBus. One clock in the companion object counts seconds across all
 * questions. It pauses while an answer is shown and resumes on the next page without being reset.
 * The back key, the toolbar, the end button and the next event on the last question all go through
 * one confirmation dialog. After that dialog, the attempt is closed on the server and the analysis
 * screen opens.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CustomViewPager
import com.talnenia.connect.data.model.quiz.QuestionPractice
import com.talnenia.connect.model.practice.ReqFinishPracticeAttempt
import com.talnenia.connect.model.practice.RespFinishPracticeAttempt
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.fragments.PracticeQuestionMCQFragment
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PauseTimer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Practice of a chapter or a subtopic: begins a practice attempt ("practice_type" Chapter/Subtopic,
 * "practice_topic_id"), pages through its questions (PracticeQuestionMCQFragment posts NextQueEvent to move on and
 * PauseTimer once an answer is shown), times the practice, and on its end finishes the attempt and opens
 * PracticeAnalysisActivity with the counts kept in Constants.
 */
class PracticeActivity : AppCompatActivity() {

    /**
     * These counters sit in the companion, so other classes can reach them. ChallengeActivity also
     * resets and advances runningTym, so its value belongs to whichever of the two screens last
     * reset it.
     */
    companion object {
        // seconds since the practice (or challenge) began, and the mark of the last answer sent
        var runningTym: Long = 0
        var sendingTym: Long = 0
    }

    private val dashBoardViewModel: DashBoardViewModel by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()

    /**
     * Holds the current one-second tick. It is replaced on every startTimer and disposed on pause,
     * end and destroy, so ticks never pile up.
     */
    var timerDisposable: Disposable? = null

    /**
     * Sent to the server as the practice type. It stays Chapter when the intent has no
     * practice_type extra.
     */
    private var practiceType = "Chapter"
    private var practiceTopicId = ""
    /**
     * Empty until the server answers beginPracticeAttempt. endPractice checks for this emptiness
     * to skip the finish request.
     */
    private var attemptId = ""
    private var questions: List<QuestionPractice> = listOf()
    /**
     * Set once the user confirms ending. From then on showEndDialog returns at once, so a late
     * next-question event cannot raise another dialog.
     */
    private var ending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice)

        toolbarHelper.setToolbarBackButtonPractice(this, "Practice", true)
        findViewById<Toolbar>(R.id.toolbar_quiz).setNavigationOnClickListener { showEndDialog() }

        practiceTopicId = intent.getStringExtra("practice_topic_id") ?: ""
        practiceType = intent.getStringExtra("practice_type") ?: "Chapter"

        // These counters live in the shared Constants, so without this reset they would carry the
        // previous session's results into this session's analysis.
        Constants.RIGHT_COUNT = 0
        Constants.INCORRECT_COUNT = 0
        Constants.TIME_TAKEN = 0
        runningTym = 0
        sendingTym = 0

        findViewById<TextView>(R.id.tvEndPractice).setOnClickListener { showEndDialog() }
        findViewById<View>(R.id.imgPracticeAnalytics).setOnClickListener {
            val sheet = PracticeAnalyticsBottomSheetFragment().newInstance()
            sheet.show(supportFragmentManager, "Practice analytics")
        }

        // Second step of the chain: the attempt id arrives and is kept for endPractice and in
        // Prefs. The same id is then used to fetch the questions.
        dashBoardViewModel.attemptIdData().observe(this, Observer { attempt ->
            attempt?.let {
                attemptId = it.attemptId
                Prefs.putString("attempt_id", it.attemptId)
                dashBoardViewModel.fetchPracticeQuestion(it.attemptId)
            }
        })

        // Third step: the fetched questions build the pager and start the clock.
        dashBoardViewModel.practiceQuestionData.observe(this, Observer { practice ->
            practice?.let { setUpQuestions(it.data) }
        })

        // An error anywhere in the chain hides the indicator and shows the no-questions state next
        // to the message.
        dashBoardViewModel.subjectError().observe(this, Observer { error ->
            error?.let {
                findViewById<ProgressBar>(R.id.pbPractice).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNoPracticeQuestions).visibility = View.VISIBLE
                utils.showMessage(it)
            }
        })

        findViewById<ProgressBar>(R.id.pbPractice).visibility = View.VISIBLE
        // First step of the chain; everything else on the screen waits for the observers above.
        dashBoardViewModel.beginPracticeAttempt(practiceType, practiceTopicId)
    }

    private fun setUpQuestions(list: List<QuestionPractice>) {
        findViewById<ProgressBar>(R.id.pbPractice).visibility = View.GONE
        questions = list
        // An empty list ends setup here, with no adapter and no clock. The attempt id is already
        // set, so ending still sends the finish request.
        if (questions.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoPracticeQuestions).visibility = View.VISIBLE
            return
        }
        findViewById<LinearLayout>(R.id.llNoPracticeQuestions).visibility = View.GONE
        val pager = findViewById<CustomViewPager>(R.id.practiceViewPager)
        // Keeps one neighbouring page alive, so it is ready when the pager advances.
        pager.offscreenPageLimit = 1
        pager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT
        ) {
            override fun getCount(): Int = questions.size

            // Pages receive a 1-based number, e.g. position 0 becomes question 1.
            override fun getItem(position: Int): Fragment =
                PracticeQuestionMCQFragment.newInstance(questions[position], position + 1)
        }
        showQuestionCount(0)
        startTimer()
    }

    private fun showQuestionCount(position: Int) {
        // Example: position 2 of 10 questions reads 3/10.
        findViewById<TextView>(R.id.tvPracticeCount).text = "${position + 1}/${questions.size}"
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so each register has one matching
        // unregister. Events posted while the screen is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // The question shown asks for the next one; after the last one the practice ends
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextQuestion(event: NextQueEvent) {
        val pager = findViewById<CustomViewPager>(R.id.practiceViewPager)
        // With 5 questions, pages 0 to 3 advance; for example, page 3 moves to 4 and shows 5/5. An
        // event on page 4 opens the end dialog instead.
        if (pager.currentItem < questions.size - 1) {
            pager.currentItem = pager.currentItem + 1
            showQuestionCount(pager.currentItem)
            // Restarts the tick stopped by PauseTimer. runningTym keeps its value, so the clock
            // holds the total over all questions.
            startTimer()
        } else {
            showEndDialog()
        }
    }

    // An answer is shown: the clock stops until the next question
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseTimer(event: PauseTimer) {
        timerDisposable?.dispose()
    }

    private fun startTimer() {
        // Disposing first prevents two intervals from running and counting each second twice.
        timerDisposable?.dispose()
        // The interval emits off the main thread, so observeOn moves the increment and the
        // TextView update onto the main thread. Its first tick comes one second after subscribing.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                runningTym++
                showTime()
            }
        // Shows the current value at once instead of waiting for the first tick.
        showTime()
    }

    private fun showTime() {
        // Minutes are not wrapped at 60: 125 s shows 02:05 and 3725 s shows 62:05.
        findViewById<TextView>(R.id.tvPracticeTimer).text =
            String.format("%02d:%02d", runningTym / 60, runningTym % 60)
    }

    override fun onBackPressed() {
        showEndDialog()
    }

    fun showEndDialog() {
        if (ending) return
        // Choosing No only closes the dialog, and the clock keeps running.
        AlertDialog.Builder(this)
            .setTitle("End practice")
            .setMessage("Do you want to end this practice?")
            .setPositiveButton("Yes") { dialog, _ ->
                timerDisposable?.dispose()
                dialog.dismiss()
                endPractice()
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun endPractice() {
        ending = true
        // The analysis screen reads this together with the right and incorrect counts.
        Constants.TIME_TAKEN = runningTym.toInt()
        // No attempt id means the start request never answered. There is then nothing to finish or
        // analyse, so the screen just closes.
        if (attemptId.isEmpty()) {
            finish()
            return
        }
        val request = ReqFinishPracticeAttempt()
        request.practiceAttemptId = attemptId
        findViewById<ProgressBar>(R.id.pbPractice).visibility = View.VISIBLE
        // The token falls back to a single space when none is stored.
        userService.finishPracticeAttempt("Bearer " + Prefs.getString("token", " "), request)
            .enqueue(object : Callback<RespFinishPracticeAttempt> {
                override fun onResponse(
                    call: Call<RespFinishPracticeAttempt>,
                    response: Response<RespFinishPracticeAttempt>
                ) {
                    // The response code is not inspected: any reply, success or error status,
                    // leads to the analysis screen.
                    openAnalysis()
                }

                override fun onFailure(call: Call<RespFinishPracticeAttempt>, t: Throwable) {
                    utils.showMessage("Could not finish the practice")
                    // A network failure also opens the analysis, after a message that the practice
                    // could not be finished.
                    openAnalysis()
                }
            })
    }

    private fun openAnalysis() {
        // No extras are passed, because the analysis relies on the counts and time left in
        // Constants. finish() drops this screen, so back does not return to an ended practice.
        utils.startNewActivity(this, null, PracticeAnalysisActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        // Stops the tick so it no longer updates the views of a destroyed screen.
        timerDisposable?.dispose()
        dashBoardViewModel.disposeElements()
        super.onDestroy()
    }
}
