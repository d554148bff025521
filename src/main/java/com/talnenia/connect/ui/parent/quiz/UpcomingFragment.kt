/*
 * Lists a batch's upcoming quizzes and opens an instructions screen when one is tapped. Loading
 * starts on resume, on the retry text, or on a BatchEvent from the EventBus. Each of these calls
 * getAllQuizzesForBatch on the injected view model. Results come back through two LiveData
 * observers set up in onViewCreated: a quiz result fills the list, and an error shows the
 * no-connection panel. The selected batch id is kept in Prefs under "current_batch_id", written by
 * the event handler and read on resume and retry. Events arrive only between onStart and onStop,
 * while the fragment is registered with the EventBus.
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
import com.talnenia.connect.data.model.quiz.Quiz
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

/**
 * A simple [Fragment] subclass.
 */
class UpcomingFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first use; both observers and every load trigger go through this
     * one view model.
     */
    private val practiceViewModel by inject<QuizViewModel>()
    internal val utils by inject<Utils>()

    @BindView(com.contemper.connect.R.id.quiz_recycler)
    lateinit var quiz_recycler: RecyclerView

    @BindView(R.id.llBatchProgress)
    lateinit var llBatchProgress: LottieAnimationView

    @BindView(R.id.ll_NoInternet)
    lateinit var ll_NoInternet: LinearLayout

    @BindView(R.id.tvRetry)
    lateinit var tvRetry: TextView

    @BindView(com.contemper.connect.R.id.llnoUpcommingQuiz)
    lateinit var ll_noOngoingQuiz: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_upcoming, container, false)
        // Fills the @BindView fields from the inflated view; touching any of them before this runs
        // throws, since they are lateinit.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseHelper.subscribeUserToNotifications("All Users", "EVERYONE")
        // The spinner stays up until one of the two observers below reports a result or an error.
        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()

        tvRetry.setOnClickListener {
            // Reloads the batch last stored by onMessageEvent; with nothing stored yet, the empty
            // default id is passed.
            practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id",""))
            llBatchProgress.visibility = View.VISIBLE
            llBatchProgress.playAnimation()
            ll_NoInternet.visibility = View.GONE
        }

        // Null results are ignored and leave the spinner running. Each non-null result rebuilds
        // the list from scratch, with a new adapter and layout manager.
        practiceViewModel.quizResultForBatch().observe(this, Observer { quizzesPojo ->
            if (quizzesPojo!=null) {
                llBatchProgress.visibility = View.GONE
                llBatchProgress.pauseAnimation()
                ll_NoInternet.visibility = View.GONE
                quiz_recycler.visibility = View.VISIBLE
                val quizList = mutableListOf<Quiz>()
                quizzesPojo.batch.upcoming.forEach {quizDetails ->
                    //put instruction  and id
                    if(!quizDetails.quizDetails.isNullOrEmpty()){
                        val quiz = Quiz()
                        quiz.id = quizDetails.quizDetails[0].id
                        quiz.instructions = quizDetails.quizDetails[0].instructions
                        quiz.quizName = quizDetails.quizDetails[0].name
                        // Schedule times arrive in UTC and are shown in local time through
                        // TimeUtility.
                        quiz.quizStarts = TimeUtility.getLocalFromUTC(quizDetails.scheduleStart)
                        quiz.quizEnds = TimeUtility.getLocalFromUTC(quizDetails.scheduleEnd)
                        // The duration is kept as text and turned back into a Long on tap, so it
                        // must hold a plain integer or toLong throws.
                        quiz.quizDuration = quizDetails.quizDetails[0].duration.toString()
                        quiz.attempts = quizDetails.quizDetails[0].settings.attempts
                        quizList.add(quiz)
                    }
                }

                // The lambda runs when a row is tapped. The activity!! and context!! calls need
                // the fragment to be attached at that moment.
                val quizAdapter = QuizzesAdapter(quizList, activity!!, "upcoming",utils) {quiz : Quiz ->

                    //go to next screen and send instructions and id to it
                    val instructionList = arrayListOf<String>()
                    val subjectList = arrayListOf<String>()
                    quiz.instructions.forEach { instruction ->
                        instructionList.add(instruction)
                    }
                    quiz.subjects.forEach {subjectList.add(it)}


                    // The bundle carries instructions, id, subjects and duration to
                    // InstructionsActivity through utils.startNewActivity.
                    val bundle = Bundle()
                    bundle.putStringArrayList("quiz_ins", instructionList)
                    bundle.putString("quiz_id", quiz.id)
                    bundle.putStringArrayList("subject_list", subjectList)
                    bundle.putLong("duration",quiz.quizDuration.toLong())

                    utils.startNewActivity(context!!, bundle, InstructionsActivity::class.java)
                }
                quiz_recycler.layoutManager = LinearLayoutManager(context!!)
                quiz_recycler.adapter = quizAdapter


                // Emptiness is judged on the raw upcoming list, so entries dropped above for
                // missing details still count as present.
                if(quizzesPojo.batch.upcoming.isEmpty())
                {
                    quiz_recycler.visibility = View.GONE
                    ll_noOngoingQuiz.visibility = View.VISIBLE
                }
                else {
                    ll_noOngoingQuiz.visibility = View.GONE
                    quiz_recycler.visibility = View.VISIBLE
                }

            }

        })

        // On error, the retry panel replaces the spinner and the no-quiz panel; the recycler's
        // visibility is left unchanged.
        practiceViewModel.batchError().observe(this, Observer {
            if(it!=null) {
                llBatchProgress.visibility = View.GONE
                llBatchProgress.pauseAnimation()
                ll_NoInternet.visibility = View.VISIBLE
                ll_noOngoingQuiz.visibility = View.GONE
            }
        })
    }

    /**
     * Runs on the main thread, so views can be changed directly. Everything is hidden except the
     * spinner until the new batch's result arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchEvent) {
        practiceViewModel.getAllQuizzesForBatch(event.id)
        Prefs.putString("current_batch_id",event.id)
        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()
        ll_NoInternet.visibility = View.GONE
        quiz_recycler.visibility = View.GONE
        ll_noOngoingQuiz.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the instructions screen, so the list is
        // refetched each time.
        practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id",""))
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so BatchEvents reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }




}
