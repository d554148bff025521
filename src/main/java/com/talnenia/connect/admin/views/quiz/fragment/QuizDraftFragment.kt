/*
 * Lists draft quizzes page by page and deletes one after the user confirms. A row click records
 * its index and opens DeleteConfirmationFragment. The confirmation comes back as a QuizDeleteEvent
 * over EventBus, which this fragment receives only between onStart and onStop, and a positive
 * answer calls deleteQuiz with that row's id. When quizRestoreSuccess emits, a toast is shown and
 * RefreshQuiz is posted. setRv adds a scroll listener that asks for the next page until totalPage
 * is reached, and the observer appends each later page to both list and the adapter.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.admin.views.quiz.adapter.AdminDeletedQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.QuizDeleteEvent
import com.talnenia.connect.utils.events.RefreshQuiz
import kotlinx.android.synthetic.main.fragment_quiz_draft.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class QuizDraftFragment : Fragment() {

    /**
     * Set by a row click just before the dialog opens. onMessageEvent uses it to index list, so it
     * must point at the row that was confirmed.
     */
    var position = -1
    var adminDeletedQuizAdapter: AdminDeletedQuizAdapter? = null
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    /**
     * Incremented before each later page is requested, so the observer sees the number of the page
     * it is receiving.
     */
    var currentPage = 1
    /**
     * Gets every page in the same order they are appended to the adapter, which lets an adapter
     * position index it directly.
     */
    var list = arrayListOf<DeletedItem>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_draft, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adminQuizViewModel.quizRestoreSuccess().observe(viewLifecycleOwner, object :  Observer<RespDeleteQuiz>{
            override fun onChanged(data: RespDeleteQuiz) {
                Toast.makeText(context, "Quiz Delete Successfully", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(RefreshQuiz())
            }
        })

        adminQuizViewModel.getAllQuizzes(currentPage, "drafts")
        adminQuizViewModel.quizListSuccess().observe(viewLifecycleOwner, object :  Observer<RespFetchQuiz>{
            override fun onChanged(device: RespFetchQuiz) {
                if (currentPage == 1)
                    list.apply {
                        addAll(device.quiz!!.drafts!!)
                        // total_pages is read only from the first response and fixes the page
                        // limit for the scroll listener.
                        setRv(device.quiz!!.drafts,device.total_pages!!)
                    }
                else {
                    list.addAll(device.quiz!!.drafts!!)
                    // Later pages go into the existing adapter, so the scroll position and
                    // listener are kept.
                    adminDeletedQuizAdapter?.addNewItems(device.quiz!!.drafts!!)
                }
            }
        })
    }

    fun setRv(items: List<DeletedItem>?,totalPage:Long) {
        if (items!!.isEmpty()) {
            view!!.llnoDraftQuiz.visibility = View.VISIBLE
        }else{
            view!!.llnoDraftQuiz.visibility = View.GONE
        }
        var layoutManager = LinearLayoutManager(context)
        view!!.rvQuiz.layoutManager = layoutManager
        adminDeletedQuizAdapter =
            context?.let {
                AdminDeletedQuizAdapter(it, items as ArrayList<DeletedItem>,"draft",object : EventListeners{
                    override fun click(pos: Int) {
                        // The click does not delete anything. Deletion waits for the dialog's
                        // answer, which arrives in onMessageEvent.
                        position = pos
                        val bundle = Bundle()
                        val deleteConfirmationFragment = DeleteConfirmationFragment(2)
                        deleteConfirmationFragment.show(activity!!.supportFragmentManager, "Delete Quiz")
                    }
                })
            }
        view!!.rvQuiz.adapter = adminDeletedQuizAdapter

        // Load the next page once the last item is fully visible
        view!!.findViewById<RecyclerView>(R.id.rvQuiz).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With totalPage 3: once the last item is fully visible, page 2 is requested and
                // currentPage becomes 2. The next time, page 3 is requested. After that, 3 < 3 is
                // false and no more requests are made.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == items.size - 1) {
                    if (currentPage < totalPage) {
                        adminQuizViewModel.getAllQuizzes(++currentPage, "drafts")
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread. A QuizDeleteEvent with delete false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QuizDeleteEvent) {
        if (event.delete) {
            adminQuizViewModel.deleteQuiz(list?.get(position)!!._id!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means a QuizDeleteEvent posted while
        // the fragment is stopped is not delivered.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribed to MergeQuizEvent while registered, but receiving one has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMergeQuizEvent(event: MergeQuizEvent) {
    }

}
