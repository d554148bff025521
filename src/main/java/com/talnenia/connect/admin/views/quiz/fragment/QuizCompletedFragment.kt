/*
 * Lists completed quizzes fetched page by page from AdminQuizViewModel and opens
 * QuizActionsActivity for a tapped quiz. onViewCreated requests the page in currentPage. The
 * quizListSuccess observer then builds the adapter through setRv on page 1, or appends to it on
 * later pages, and in both cases also adds the items to the fragment's own list. A click stores
 * its position in selectedPos. A later CloneEvent from the EventBus clones the quiz at that
 * position, and a successful clone posts RefreshQuiz.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.RefreshQuiz

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class QuizCompletedFragment : Fragment() {
    var adminQuizAdapter: AdminQuizAdapter? = null
    /**
     * A value of -1 means no quiz has been clicked yet, and onCloneEvent then does nothing.
     */
    private var selectedPos: Int = -1
    private val adminQuizViewModel by inject<AdminQuizViewModel>()
    /**
     * Page number sent to getAllQuizzes; while it is 1, the observer calls setRv to build a new
     * adapter instead of appending items.
     */
    var currentPage: Int = 1
    /**
     * Gathers every completed quiz received across pages; onCloneEvent indexes into it with
     * selectedPos.
     */
    var list: ArrayList<OngoingItem> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adminQuizViewModel.getAllQuizzes(currentPage, "completed")

        adminQuizViewModel.quizListSuccess().observe(viewLifecycleOwner) {
            if (currentPage == 1) {
                list.addAll(it.quiz!!.completed!!)
                setRv(it.quiz.completed)
            } else {
                list.addAll(it.quiz!!.completed!!)
                adminQuizAdapter?.addNewItems(it.quiz.completed!!)
            }
        }
        // A successful clone is broadcast as RefreshQuiz on the default EventBus.
        adminQuizViewModel.quizCloneSuccess().observe(this) {
            EventBus.getDefault().post(RefreshQuiz())
        }
    }

    fun setRv(list: List<OngoingItem>?) {
        if (list!!.isEmpty()) view!!.findViewById<LinearLayout>(ViewIds.llnoCompletedQuiz).visibility = View.VISIBLE
        else view!!.findViewById<LinearLayout>(ViewIds.llnoCompletedQuiz).visibility = View.GONE
        view!!.findViewById<RecyclerView>(ViewIds.rvQuiz).layoutManager = LinearLayoutManager(context)
        // Inside the click handler, list is setRv's parameter (the page-1 items), not the
        // fragment's gathered list, and both extras read from it at the clicked position.
        adminQuizAdapter = context?.let { AdminQuizAdapter(it, list as ArrayList<OngoingItem>,"completed", object : EventListeners {
            override fun click(pos: Int) {
                selectedPos = pos
                startActivity(
                    Intent(context!!, QuizActionsActivity::class.java)
                        .putExtras(
                            Bundle().apply {
                                putString("type", "completed")
                                putSerializable("quizitem", list[pos])
                                putString("quizId", list[selectedPos].quizDetails!!._id!!)
                            }
                        )
                )
            }
        }) }
        view!!.findViewById<RecyclerView>(ViewIds.rvQuiz).adapter = adminQuizAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloneEvent(event: CloneEvent) {
        // The guard skips cloning until a click has set a position, which then indexes the
        // fragment's gathered list.
        if (selectedPos != -1){
            adminQuizViewModel.cloneQuiz(list[selectedPos].quizDetails!!._id!!)
        }
    }
}
