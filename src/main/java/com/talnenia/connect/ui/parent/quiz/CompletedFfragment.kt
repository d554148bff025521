/*
 * Lists the completed quizzes of the current batch, with a loading animation, a no-internet panel
 * with a retry button, and an empty-state panel. Loads are requested from the injected
 * QuizViewModel on resume, on retry and on a BatchEvent, and their outcomes arrive on the two
 * LiveData streams observed in onViewCreated. The batch id is kept in Prefs under
 * "current_batch_id": the event handler writes it, while resume and retry read it. The EventBus
 * subscription runs from onStart to onStop, so batch events reach this fragment only while it is
 * started.
 */
package com.talnenia.connect.ui.parent.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.airbnb.lottie.LottieAnimationView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.dashboard.QuizzesAdapter
import com.talnenia.connect.ui.parent.instructions.InstructionsActivity
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.BatchEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CompletedFfragment : Fragment() {

    @BindView(R.id.ll_noQuiz)
    lateinit var ll_noOngoingQuiz: LinearLayout
    @BindView(R.id.tvRetry)
    lateinit var tvRetry: TextView

    @BindView(R.id.llBatchProgress)
    lateinit var llBatchProgress: LottieAnimationView

    @BindView(R.id.ll_NoInternet)
    lateinit var ll_NoInternet: LinearLayout

    @BindView(com.contemper.connect.R.id.quiz_recycler)
    lateinit var quiz_recycler: RecyclerView

    private val practiceViewModel: QuizViewModel by inject()
    internal val utils: Utils by inject()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_completed_ffragment, container, false)
        // Binding must happen before onViewCreated, because every bound lateinit field is used
        // there.
        ButterKnife.bind(this,v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseHelper.subscribeUserToNotifications("All Users", "EVERYONE")

        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()

        tvRetry.setOnClickListener {
            // Retry reloads the stored batch id, or the Prefs default if no BatchEvent has stored
            // one yet.
            practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id", ""))
            llBatchProgress.visibility = View.VISIBLE
            llBatchProgress.playAnimation()
            ll_NoInternet.visibility = View.GONE
        }

        // Every non-null result hides the progress and error views, shows the list and rebuilds
        // the adapter from scratch.
        practiceViewModel.quizResultForBatch().observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            llBatchProgress.visibility = View.GONE
            llBatchProgress.pauseAnimation()
            ll_NoInternet.visibility = View.GONE

            quiz_recycler.visibility = View.VISIBLE
            // This check uses the raw completed list, not the filtered quizList. For example, two
            // entries that both lack quizDetails give an empty list while this panel stays hidden.
            if (it.batch.completed.isEmpty())
                ll_noOngoingQuiz.visibility = View.VISIBLE
            else
                ll_noOngoingQuiz.visibility = View.GONE

            val quizList = ArrayList<com.talnenia.connect.data.model.quiz.Quiz>()

            for (item in it.batch.completed) {
                // Entries with null or empty quizDetails are dropped, and only the first details
                // element of each entry is read.
                if (item.quizDetails != null && item.quizDetails.isNotEmpty()) {
                    val quiz = com.talnenia.connect.data.model.quiz.Quiz()
                    quiz.id = item.quizDetails[0].id
                    quiz.instructions = item.quizDetails[0].instructions
                    quiz.quizName = item.quizDetails[0].name
                    // Schedule times come in as UTC and are stored in local time for display.
                    quiz.quizStarts = TimeUtility.getLocalFromUTC(item.scheduleStart)
                    quiz.quizEnds = TimeUtility.getLocalFromUTC(item.scheduleEnd)
                    // The duration is stored as a string and parsed back with toLong when the quiz
                    // is opened. A value that does not parse throws at that point.
                    quiz.quizDuration = item.quizDetails[0].duration.toString()
                    quiz.attempts = item.quizDetails[0].settings.attempts
                    quizList.add(quiz)
                }

            }

            // The "completed" argument selects this adapter's mode. Both activity!! and context!!
            // throw if the fragment is detached when they run.
            val adp = QuizzesAdapter(quizList, activity!!, "completed", utils)  { q ->

                val instReq = ArrayList<String>()
                val subList = ArrayList<String>()
                for (ins in q.instructions) {
                    instReq.add(ins)
                }
                for (item in q.subjects) {
                    subList.add(item)
                }
                val b = Bundle()
                b.putStringArrayList("quiz_ins", instReq)
                b.putString("quiz_id", q.id)
                b.putStringArrayList("subject_list", subList)
                b.putLong("duration", q.quizDuration.toLong())
                // InstructionsActivity receives the keys quiz_ins, quiz_id, subject_list and
                // duration.
                utils.startNewActivity(
                        this@CompletedFfragment.context!!,
                        b,
                        InstructionsActivity::class.java
                )
            }
            quiz_recycler.layoutManager = LinearLayoutManager(this@CompletedFfragment.context!!)
            quiz_recycler.adapter = adp
        })

        // An error shows the no-internet panel and hides the empty panel. The list's visibility is
        // left as it was.
        practiceViewModel.batchError().observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            llBatchProgress.visibility = View.GONE
            llBatchProgress.pauseAnimation()
            ll_NoInternet.visibility = View.VISIBLE
            ll_noOngoingQuiz.visibility = View.GONE
        })

    }


    /**
     * MAIN thread mode makes the view changes below run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchEvent) {
        // The load is requested before the id is saved, and the list is hidden until the next
        // result shows it again.
        practiceViewModel.getAllQuizzesForBatch(event.id)
        Prefs.putString("current_batch_id", event.id)
        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()
        ll_NoInternet.visibility = View.GONE
        quiz_recycler.visibility = View.GONE
        ll_noOngoingQuiz.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including after returning from InstructionsActivity.
        practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id", ""))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // This unregister pairs with the register in onStart, so the fragment is never registered
        // twice.
        EventBus.getDefault().unregister(this)
    }
}
