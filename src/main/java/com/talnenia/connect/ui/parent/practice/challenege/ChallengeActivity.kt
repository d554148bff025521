/*
 * Presents a challenge whose questions and ids were stored before the screen opened, so the only
 * request it sends is the final one. It only counts pages, keeps the clock and closes the attempt;
 * the moves come from its fragments. The clock reuses PracticeActivity's static counter, which is
 * reset here, paused on PauseTimer and restarted on each new page. It sums the time over all
 * questions. A flag guards finishing and is cleared on failure so the user can try again.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CustomViewPager
import com.talnenia.connect.model.ReqFInshChallenge
import com.talnenia.connect.model.RespFinishChallenge
import com.talnenia.connect.model.practice.QuestionsItem
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.PracticeActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.StoreList
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.ChallengeQuestionsEvents
import com.talnenia.connect.utils.events.FinishChallengeQuestionEvents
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
 * Takes a challenge: its questions were saved by the caller under "ChallengeQuestions" (StoreList), its attempt id
 * in Prefs "practiceattemptid" and its id in "CHALLENGEID". One ChallengeFragment a question; the fragment posts
 * ChallengeQuestionsEvents for the next one and FinishChallengeQuestionEvents after the last one, which finishes
 * the attempt and opens ChallengeAnalysisActivity. The clock (PracticeActivity.runningTym, which the fragment reads
 * to time each answer) stops on PauseTimer.
 */
class ChallengeActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    private var questions: List<QuestionsItem> = listOf()
    private var timerDisposable: Disposable? = null
    /**
     * True while a finish request is in flight or after it succeeded. It blocks a second request
     * from a repeated finish event.
     */
    private var finishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Challenge"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { onBackPressed() }

        // runningTym is shared with PracticeActivity, so it must start from zero here. Otherwise
        // the challenge would show the time left over from the last practice.
        PracticeActivity.runningTym = 0
        PracticeActivity.sendingTym = 0
        Constants.RIGHT_COUNT = 0
        Constants.INCORRECT_COUNT = 0

        // An empty list stops setup before the pager and the clock exist.
        questions = StoreList.getArrayList("ChallengeQuestions", this)
        if (questions.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoChallengeQuestions).visibility = View.VISIBLE
            return
        }
        findViewById<LinearLayout>(R.id.llNoChallengeQuestions).visibility = View.GONE

        val pager = findViewById<CustomViewPager>(R.id.challengeQuestionPager)
        pager.offscreenPageLimit = 1
        pager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT
        ) {
            override fun getCount(): Int = questions.size

            override fun getItem(position: Int): Fragment =
                ChallengeFragment.newInstance(questions[position], position + 1, questions.size)
        }
        showQuestionCount(0)
        startTimer()
    }

    private fun showQuestionCount(position: Int) {
        findViewById<TextView>(R.id.tvChallengeCount).text = "${position + 1}/${questions.size}"
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextQuestion(event: ChallengeQuestionsEvents) {
        val pager = findViewById<CustomViewPager>(R.id.challengeQuestionPager)
        // On the last page nothing happens, because the end arrives as
        // FinishChallengeQuestionEvents instead. With 4 questions, page 2 moves to 3 (shown as
        // 4/4) and page 3 stays.
        if (pager.currentItem < questions.size - 1) {
            pager.currentItem = pager.currentItem + 1
            showQuestionCount(pager.currentItem)
            // The clock resumes from the value PauseTimer stopped it at.
            startTimer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseTimer(event: PauseTimer) {
        timerDisposable?.dispose()
    }

    // Delivered after the fragment's click has sent the last answer
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onFinishChallenge(event: FinishChallengeQuestionEvents) {
        // MAIN_ORDERED queues the call on the main thread even when the event is posted from it.
        // The finish therefore runs after the posting code has returned, not inside post.
        finishChallenge()
    }

    private fun startTimer() {
        // Disposing first keeps a single interval, so each second is counted once.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                PracticeActivity.runningTym++
                showTime()
            }
        // Shows the value at once, since the interval's first tick comes only after one second.
        showTime()
    }

    private fun showTime() {
        val seconds = PracticeActivity.runningTym
        // Example: 75 s shows 01:15.
        findViewById<TextView>(R.id.tvChallengeTimer).text =
            String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    fun finishChallenge() {
        // A second finish event during the request, or after success, returns here without sending
        // again.
        if (finishing) return
        finishing = true
        // The clock stays stopped even if the request fails.
        timerDisposable?.dispose()
        findViewById<ProgressBar>(R.id.pbChallenge).visibility = View.VISIBLE
        // The attempt id falls back to an empty string when none is stored.
        val request = ReqFInshChallenge(Prefs.getString("practiceattemptid", ""))
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.finishChallenges(token, request).enqueue(object : Callback<RespFinishChallenge> {
            override fun onResponse(call: Call<RespFinishChallenge>, response: Response<RespFinishChallenge>) {
                findViewById<ProgressBar>(R.id.pbChallenge).visibility = View.GONE
                // Only 200 counts as finished. Any other code clears the flag, so a later finish
                // event can retry.
                if (response.code() == 200) {
                    val intent = Intent(this@ChallengeActivity, ChallengeAnalysisActivity::class.java)
                    // Tells ChallengeAnalysisActivity which screen opened it.
                    intent.putExtra("callingactivity", "challenge")
                    startActivity(intent)
                    finish()
                } else {
                    finishing = false
                    utils.showMessage("Could not finish the challenge")
                }
            }

            override fun onFailure(call: Call<RespFinishChallenge>, t: Throwable) {
                findViewById<ProgressBar>(R.id.pbChallenge).visibility = View.GONE
                // A network failure also clears the flag and leaves the user on the challenge.
                finishing = false
                utils.showMessage("Could not finish the challenge")
            }
        })
    }

    override fun onBackPressed() {
        // Leaving sends no finish request; confirming just closes the screen.
        AlertDialog.Builder(this)
            .setTitle("Leave challenge")
            .setMessage("Do you want to leave this challenge? You can take it again from My Challenges.")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onDestroy() {
        // Stops the tick so it no longer touches the views or the shared counter once the screen
        // is gone.
        timerDisposable?.dispose()
        super.onDestroy()
    }
}
