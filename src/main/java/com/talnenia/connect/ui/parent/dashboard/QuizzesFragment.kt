/*
 * Shows the ongoing quizzes of the user's current batch and opens the instructions screen for a
 * tapped quiz. A connectivity observer starts the batch request. The batch result subscribes the
 * user to one notification topic per batch, picks the batch id stored in Prefs (defaulting to the
 * first batch), and requests that batch's quizzes. The quiz result is mapped into Quiz rows for a
 * new adapter. A BatchEvent received between onStart and onStop loads another batch's quizzes, and
 * onResume reloads batches when the stored organization differs from the one read at view
 * creation.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.CustomDialog
import com.talnenia.connect.data.model.quiz.Quiz
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.instructions.InstructionsActivity
import com.talnenia.connect.utils.ConnectionLiveData
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.BatchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class QuizzesFragment : Fragment() {

    private val toolbarHelper: ToolbarHelper by inject()
    private val practiceViewModel: QuizViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Stays empty until a non-empty batch result arrives, so the batch selector shows an error
     * instead of a dialog until then.
     */
    private var batchList: List<Batche> = ArrayList()
    /**
     * Read once in onViewCreated and compared in onResume to detect an organization change made
     * while this fragment was not resumed.
     */
    private var orgId = ""

    private val connectionLiveData: ConnectionLiveData by inject()

    private lateinit var mAdapter: QuizzesAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quizzes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarHelper.setToolbarInFragment(
                view,
                activity as AppCompatActivity,
                "Quiz",
                false
        )
        FirebaseHelper.subscribeUserToNotifications("All Users", "EVERYONE")

        // Returning false leaves every toolbar menu click unconsumed.
        requireView().findViewById<Toolbar>(R.id.toolbar_top).setOnMenuItemClickListener {
            false
        }

        orgId = utils.getOrgId()

        practiceViewModel.storeStreakOnServer()

        // A null emission is ignored. Every connected emission shows the progress bar and requests
        // batches again, so each reconnection repeats the whole batch and quiz loading chain.
        connectionLiveData.observe(viewLifecycleOwner, Observer { connection ->
            connection ?: return@Observer
            when {
                connection.isConnected -> {
                    requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                            View.VISIBLE
                    practiceViewModel.getAllBatchesForUser(utils.getOrgId())
                    requireView().findViewById<RelativeLayout>(R.id.no_internet_layout).visibility =
                            View.GONE

                }
                !connection.isConnected -> {
                    requireView().findViewById<RelativeLayout>(R.id.no_internet_layout).visibility =
                            View.VISIBLE
                }
            }
        })

        // The dialog receives the last non-empty batch list delivered by the batch observer.
        requireView().findViewById<CircularTextView>(R.id.select_batch).setOnClickListener {
            if (batchList.isNotEmpty()) {
                val customDialog = CustomDialog()
                customDialog.showDialog(
                        context!!,
                        batchList
                )
            } else {
                utils.showError("No other batches available")
            }
        }

        practiceViewModel.userBatchesResult().observe(
                viewLifecycleOwner, Observer { batchList ->
            if (batchList.isNullOrEmpty()) return@Observer
            for (batch in batchList) {
                //subscribe user to firebase topics to receive notifications
                FirebaseHelper.subscribeUserToNotifications(
                        "Batch", batch.id
                )
            }

            // An empty stored id means no batch has been chosen yet. For example, on a first run
            // with batches [A, B], "A" is stored and A's quizzes are requested. A stored id is
            // used as is, even if it is missing from the returned list.
            val currentBatch: String = Prefs.getString(
                    "current_batch_id", ""
            )
            if (currentBatch.isEmpty()) {
                Prefs.putString(
                        "current_batch_id", batchList[0].id
                )
                this.batchList = batchList
                practiceViewModel.getAllQuizzesForBatch(
                        batchList[0].id
                )
            } else {
                this.batchList = batchList
                practiceViewModel.getAllQuizzesForBatch(
                        Prefs.getString(
                                "current_batch_id", ""
                        )
                )
            }

        })

        practiceViewModel.batchError().observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                utils.showError(error)
            }
        })

        // The emitted value is ignored, so any loader emission hides the progress bar.
        practiceViewModel.loader().observe(viewLifecycleOwner, Observer { _ ->
            utils.hideProgress(requireView().findViewById(R.id.progress))
        })

        practiceViewModel.quizResultForBatch().observe(viewLifecycleOwner, Observer { batches ->
            batches?.let {
                // The message is only informational; the empty list is still passed to a new
                // adapter, which clears the previously shown quizzes.
                if (it.batch.ongoing.isEmpty())
                    utils.showMessage("No quiz found in current batch")
                val quizzesList: MutableList<Quiz> = ArrayList()
                for (ongoing in it.batch.ongoing) {
                    // Ongoing entries without quiz details are skipped, and for the rest only the
                    // first detail entry supplies the quiz fields.
                    if (ongoing.quizDetails.isNullOrEmpty())
                        continue
                    else {
                        val quiz = Quiz()
                        quiz.id = ongoing.quizDetails[0].id
                        quiz.instructions = ongoing.quizDetails[0].instructions
                        quiz.quizName = ongoing.quizDetails[0].name
                        quiz.quizStarts = utils.parseTimeFromString(ongoing.scheduleStart)
                        quiz.quizEnds = utils.parseTimeFromString(ongoing.scheduleEnd)
                        // Stored as a string here and converted back with toLong when the quiz is
                        // opened.
                        quiz.quizDuration = ongoing.quizDetails[0].duration.toString()
                        quiz.attempts = ongoing.quizDetails[0].settings.attempts
                        quizzesList.add(quiz)
                    }
                }

                // A new adapter replaces the old one on every quiz result rather than updating its
                // data.
                mAdapter =
                        QuizzesAdapter(
                                quizzesList,
                                activity!!, "ongoing", utils
                        ) { quiz ->
                            val instList: MutableList<String> = ArrayList()
                            val subjectList: MutableList<String> = ArrayList()

                            // The lists are copied into new ArrayLists because putStringArrayList
                            // takes an ArrayList; the casts below are of these copies.
                            for (ins in quiz.instructions)
                                instList.add(ins)

                            for (subject in quiz.subjects)
                                subjectList.add(subject)


                            val bundle = Bundle()
                            bundle.putStringArrayList("quiz_ins", instList as ArrayList<String>)
                            bundle.putString("quiz_id", quiz.id)
                            bundle.putStringArrayList("subject_list", subjectList as ArrayList<String>)
                            // The duration string must parse as a whole number, for example "30"
                            // becomes 30L; any other text makes toLong throw NumberFormatException
                            // when the quiz is tapped.
                            bundle.putLong("duration", quiz.quizDuration.toLong())

                            utils.startNewActivity(
                                    context!!,
                                    bundle,
                                    InstructionsActivity::class.java
                            )
                        }

                requireView().findViewById<RecyclerView>(R.id.quiz_recycler).layoutManager =
                        LinearLayoutManager(context!!)
                requireView().findViewById<RecyclerView>(R.id.quiz_recycler).adapter =
                        mAdapter
            }
        })

        practiceViewModel.batchError().observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                utils.showError(error)
            }
        })
    }

    /**
     * Delivered on the main thread only while registered between onStart and onStop. It shows the
     * progress bar and loads the event's batch, but does not change current_batch_id in Prefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchEvent) {
        utils.showProgress(
                requireView().findViewById(
                        R.id.progress
                )
        )
        practiceViewModel.getAllQuizzesForBatch(event.id)
    }

    override fun onResume() {
        super.onResume()
        // The safe call makes a null stored organization compare as different, so batches are also
        // reloaded in that case.
        if (Prefs.getString(
                        "my_organization", ""
                )?.compareTo(orgId) != 0
        ) {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                    View.GONE
            // The new batch result flows through the same userBatchesResult observer, which
            // requests quizzes again.
            practiceViewModel.getAllBatchesForUser(utils.getOrgId())
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so batch events are not delivered to a
        // stopped fragment.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, after the view has been destroyed and view-lifecycle observers no
        // longer receive updates.
        practiceViewModel.disposeElements()
    }
}
