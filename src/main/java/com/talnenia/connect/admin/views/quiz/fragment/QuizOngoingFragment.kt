/*
 * Shows quizzes with status "ongoing" in a list and opens an actions screen when one is tapped.
 * Once the view exists it asks the injected view model for page currentPage of ongoing quizzes and
 * observes the result. While currentPage is 1 a result builds the RecyclerView through setRv; any
 * other page is appended through the adapter. Every result is also copied into the list field.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.data.route.RouteManager
import java.io.Serializable
import org.koin.android.ext.android.inject

class QuizOngoingFragment : Fragment(){
    private val routeManager: RouteManager by inject()
    var adminQuizAdapter: AdminQuizAdapter? = null
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    /**
     * Page number sent to getAllQuizzes; it also decides whether a result rebuilds the
     * RecyclerView (1) or appends to the adapter.
     */
    var currentPage=1
    /**
     * Collects ongoing items from every page; setRv's parameter of the same name shadows it, so
     * the click handler reads the parameter instead.
     */
    var list:ArrayList<OngoingItem> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_ongoing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adminQuizViewModel.getAllQuizzes(currentPage,"ongoing")
        // The observer is bound to viewLifecycleOwner, so it stops with the view; quiz.quiz and
        // ongoing are force-unwrapped, so a null payload throws.
        adminQuizViewModel.quizListSuccess().observe(viewLifecycleOwner, Observer<RespFetchQuiz> { quiz ->
            if(currentPage==1) {
                list.addAll(quiz.quiz!!.ongoing!!)
                setRv(quiz.quiz.ongoing!!)
            }
            else{
                list.addAll(quiz.quiz!!.ongoing!!)
                adminQuizAdapter?.addNewItems(quiz.quiz.ongoing!!)
            }
        })
    }
    fun setRv(list: List<OngoingItem>) {
        // The progress bar is hidden as soon as the first page arrives, whether or not it has
        // items.
        requireView().findViewById<ProgressBar>(R.id.pbQuizOngoing).visibility=View.GONE

        // An empty page shows the no-quiz placeholder, but the RecyclerView still gets a layout
        // manager and adapter.
        if(list.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.llNoOngoingQuiz).visibility=View.VISIBLE
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.llNoOngoingQuiz).visibility=View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvQuiz).layoutManager=linearLayoutManager

        // The adapter is only built while the fragment has a context, otherwise it stays null; the
        // cast throws unless the argument is an ArrayList at runtime.
        adminQuizAdapter= context?.let { AdminQuizAdapter(it,list as ArrayList<OngoingItem>,"ongoing",object:
            EventListeners {
            override fun click(pos: Int) {
                val bundle= Bundle()
                // The tapped item goes under "quizitem" and the type under "type"; the
                // Serializable cast throws if OngoingItem does not implement it.
                bundle.putSerializable("quizitem", list[pos] as Serializable)
                bundle.putString("type","ongoing")
                routeManager.startRoute(context!!,bundle,QuizActionsActivity::class.java)
            }
        }) }
        requireView().findViewById<RecyclerView>(R.id.rvQuiz).adapter=adminQuizAdapter

    }




}
