/*
 * Lists upcoming quizzes and lets an admin delete one after confirming. It fetches page
 * currentPage of "upcoming" quizzes; while currentPage is 1 a result builds the RecyclerView, and
 * other pages are appended. Tapping an item stores its index in position and shows
 * DeleteConfirmationFragment. An AdminDeleteEvent with delete set then calls deleteQuiz for the
 * stored item, and such events arrive only between onStart and onStop. A restore result shows its
 * message and posts RefreshQuiz.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.AdminDeleteEvent
import com.talnenia.connect.utils.events.RefreshQuiz
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class QuizUpcomingFragment : Fragment(){
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    var adminQuizAdapter: AdminQuizAdapter? = null
    /**
     * Stays -1 until an item is tapped; onMessageEvent uses it as an index into list, so a delete
     * event before any tap throws.
     */
    var position: Int = -1

    var currentPage=1
    /**
     * Collects items from every page; onMessageEvent looks up the tapped position in this field
     * rather than in the adapter.
     */
    var list:ArrayList<OngoingItem> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_upcoming, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adminQuizViewModel.getAllQuizzes(currentPage,"upcoming")
        adminQuizViewModel.quizListSuccess().observe(viewLifecycleOwner, Observer<RespFetchQuiz> { quiz ->
            if(currentPage==1) {
                list.addAll(quiz.quiz!!.upcoming!!)
                setRv(quiz.quiz.upcoming!!)
            }
            else{
                list.addAll(quiz.quiz!!.upcoming!!)
                adminQuizAdapter?.addNewItems(quiz.quiz.upcoming!!)
            }
        })
        // Observed with the fragment itself as owner rather than viewLifecycleOwner; after the
        // toast, RefreshQuiz is posted for other subscribers to reload.
        adminQuizViewModel.quizRestoreSuccess().observe(this, Observer<RespDeleteQuiz> {
            Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(RefreshQuiz())
        })
    }
    fun setRv(list: List<OngoingItem>?) {
        // A null argument throws here; an empty list shows the no-quiz placeholder, and the
        // adapter is still set.
        if(list!!.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.llnoUpcommingQuiz).visibility=View.VISIBLE
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.llnoUpcommingQuiz).visibility=View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvQuiz).layoutManager=linearLayoutManager

        // Built only while a context is attached; the cast requires an ArrayList at runtime.
        adminQuizAdapter= context?.let { AdminQuizAdapter(it,list as ArrayList<OngoingItem>,"upcoming",object:
            EventListeners {
            override fun click(pos: Int) {
                position=pos
                // Only the index is kept here; the deletion itself happens in onMessageEvent.
                // activity!! throws if the fragment is detached.
                val deleteConfirmationFragment= DeleteConfirmationFragment(1)
                deleteConfirmationFragment.show(activity!!.supportFragmentManager,"Delete Batch")

            }
        }) }
        requireView().findViewById<RecyclerView>(R.id.rvQuiz).adapter=adminQuizAdapter

    }

    /**
     * Runs on the main thread; a positive answer deletes the quiz at the stored position, and a
     * negative one does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdminDeleteEvent) {
        if(event.delete){



            // quizDetails and _id are force-unwrapped, so an item without an id throws.
            adminQuizViewModel.deleteQuiz(list[position].quizDetails!!._id!!)




        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }




}
