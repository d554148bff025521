/*
 * Lists the ongoing quizzes of a batch and opens the instructions screen for the quiz the user
 * taps. A load starts from onResume, from the retry link, or from a BatchEvent received while the
 * fragment is registered on EventBus. Each load calls getAllQuizzesForBatch on the injected
 * QuizViewModel and plays the Lottie progress view. The quizResultForBatch LiveData then fills the
 * list through QuizzesAdapter, while batchError replaces it with the no-internet panel. The chosen
 * batch id is kept in Prefs under "current_batch_id", so resumes and retries reload that same
 * batch.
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
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.BatchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OngoingFragment : Fragment() {
    /**
     * Reset to false and recomputed on every quiz click, just before it is written into the
     * bundle.
     */
    var is2021: Boolean = false
    private val practiceViewModel: QuizViewModel by inject()
    internal val utils: Utils by inject()

    @BindView(R.id.ll_NoInternet)
    lateinit var ll_NoInternet: LinearLayout

    @BindView(R.id.llBatchProgress)
    lateinit var llBatchProgress: LottieAnimationView

    @BindView(R.id.ll_noOngoingQuiz)
    lateinit var ll_noOngoingQuiz: LinearLayout

    @BindView(com.contemper.connect.R.id.quiz_recycler)
    lateinit var quiz_recycler: RecyclerView

    @BindView(R.id.tvRetry)
    lateinit var tvRetry: TextView
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ongoing, container, false)
        // Binding must happen here, before onViewCreated reads any @BindView lateinit field;
        // reading one before binding throws.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress view shows at once because onResume, which runs after this, requests the
        // batch.
        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()
        tvRetry.setOnClickListener {
            // Retry reloads the batch id last saved in Prefs and hides the no-internet panel while
            // the progress view plays.
            practiceViewModel.getAllQuizzesForBatch(
                Prefs.getString("current_batch_id", ""))
            llBatchProgress.visibility = View.VISIBLE
            llBatchProgress.playAnimation()
            ll_NoInternet.visibility = View.GONE
        }

        // Null emissions are ignored; a non-null result hides progress and error views and shows
        // the list.
        practiceViewModel.quizResultForBatch().observe(this, Observer {

            if (it != null) {
                llBatchProgress.visibility = View.GONE
                llBatchProgress.pauseAnimation()
                ll_NoInternet.visibility = View.GONE
                quiz_recycler.visibility = View.VISIBLE
                // The empty-state check uses the raw ongoing list, so entries later skipped for
                // lacking quizDetails still count as present.
                if (it.batch.ongoing.isEmpty()) {
                    ll_noOngoingQuiz.visibility = View.VISIBLE
                } else ll_noOngoingQuiz.visibility = View.GONE

                val quizList = ArrayList<Quiz>()
                // Only the first quizDetails entry of each ongoing item is read; items whose
                // quizDetails is null or empty are dropped.
                it.batch.ongoing.forEach { ongoingQuiz ->
                    if (!ongoingQuiz.quizDetails.isNullOrEmpty()) {

                        // pattern version, numeric limits keyed by subject id, and subject ids keyed by name
                        val map = HashMap<String, Any>()
                        // The "2021" key is always written, even when jeePatternLimit is null. For
                        // example, a physics subjectId "p1" with numeric 5 gives map["p1"] = 5 and
                        // map["physics"] = "p1".
                        map["2021"] = ongoingQuiz.quizDetails[0].jeePatternVersion
                        if (ongoingQuiz.quizDetails[0].settings.jeePatternLimit != null) {
                            map[ongoingQuiz.quizDetails[0].settings.jeePatternLimit.physics.subjectId] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.physics.numeric
                            map[ongoingQuiz.quizDetails[0].settings.jeePatternLimit.chemistry.subjectId] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.chemistry.numeric
                            map[ongoingQuiz.quizDetails[0].settings.jeePatternLimit.maths.subjectId] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.maths.numeric
                            map["physics"] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.physics.subjectId
                            map["chem"] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.chemistry.subjectId
                            map["maths"] =
                                ongoingQuiz.quizDetails[0].settings.jeePatternLimit.maths.subjectId
                        }

                        val quiz: Quiz = Quiz()
                        quiz.id = ongoingQuiz.quizDetails[0].id
                        quiz.instructions = ongoingQuiz.quizDetails[0].instructions
                        quiz.quizName = ongoingQuiz.quizDetails[0].name
                        // Schedule times arrive in UTC and are stored as local time through
                        // TimeUtility.
                        quiz.quizStarts = TimeUtility.getLocalFromUTC(ongoingQuiz.scheduleStart)
                        quiz.quizEnds = TimeUtility.getLocalFromUTC(ongoingQuiz.scheduleEnd)
                        // Duration is stored as text and parsed back with toLong when the quiz is
                        // opened; text that is not a number would throw NumberFormatException
                        // there.
                        quiz.quizDuration = ongoingQuiz.quizDetails[0].duration.toString()
                        quiz.attempts = ongoingQuiz.quizDetails[0].settings.attempts
                        quiz.maps = map
                        quizList.add(quiz)

                    }

                }
                // A new adapter is built on every emission; the lambda runs when a quiz in the
                // list is chosen.
                val myListAdapter =
                    QuizzesAdapter(quizList,
                        activity!!,
                        "ongoing",
                        utils) { quiz: Quiz ->
                        val instructions: ArrayList<String> = ArrayList()
                        val subject_list = ArrayList<String>()
                        // The items are copied into ArrayLists because Bundle.putStringArrayList
                        // only accepts ArrayList.
                        for (s in quiz.instructions) {
                            instructions.add(s)
                        }
                        for (s in quiz.subjects) {
                            subject_list.add(s)
                        }
                        val bundle: Bundle = Bundle()

                        bundle.putStringArrayList("quiz_ins", instructions)
                        bundle.putString("quiz_id", quiz.id)
                        bundle.putString("quiz_name", quiz.quizName)
                        bundle.putStringArrayList("subject_list", subject_list)
                        bundle.putLong("duration", quiz.quizDuration.toLong())
                        // The HashMap is passed as Serializable, so InstructionsActivity receives
                        // the pattern version and the subject limits together.
                        bundle.putSerializable("jee_pattern_limit", quiz.maps)
                        is2021 = false
                        // The comparison uses equals on Any, so only the String "2021" matches; an
                        // Int value 2021 would leave is2021 false.
                        if (quiz.maps!!["2021"] == "2021") {
                            is2021 = true
                        }
                        bundle.putBoolean("is2021", is2021)
                        // context!! throws if the fragment is detached when the click arrives.
                        utils.startNewActivity(context!!,
                            bundle,
                            InstructionsActivity::class.java)
                    }
                quiz_recycler.layoutManager = LinearLayoutManager(context!!)
                quiz_recycler.adapter = myListAdapter
            }
        })
        // On an error the progress view and the empty-state panel are hidden, and the retry panel
        // is shown.
        practiceViewModel.batchError().observe(this, Observer {
            if (it != null) {
                llBatchProgress.visibility = View.GONE
                llBatchProgress.pauseAnimation()
                ll_NoInternet.visibility = View.VISIBLE
                ll_noOngoingQuiz.visibility = View.GONE
            }

        })

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onMessageEvent(event: BatchEvent) {
        // Both the request and the saved preference use event.id, so later resumes and retries
        // target the newly selected batch.
        practiceViewModel.getAllQuizzesForBatch(event.id)
        Prefs.putString("current_batch_id", event.id)
        llBatchProgress.visibility = View.VISIBLE
        llBatchProgress.playAnimation()
        ll_NoInternet.visibility = View.GONE
        // The list stays hidden until quizResultForBatch delivers the new batch.
        quiz_recycler.visibility = View.GONE
        ll_noOngoingQuiz.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Every resume fetches the batch again, so returning from InstructionsActivity refreshes
        // the list.
        practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id", ""))
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so BatchEvents posted while the
        // fragment is stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
