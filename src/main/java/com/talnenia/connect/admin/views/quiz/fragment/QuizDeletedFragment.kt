/*
 * Lists deleted quizzes in a RecyclerView and lets a row click restore that quiz through the
 * injected view model. onViewCreated requests page 1 and observes the list LiveData. While
 * currentPage is 1, each response is added to the fragment's list and passed to setRv, which
 * rebuilds the layout manager and adapter. A response for any later page is appended to both the
 * list and the existing adapter instead.
 */
package com.talnenia.connect.admin.views.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.DeletedItem
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.quiz.adapter.AdminDeletedQuizAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import kotlinx.android.synthetic.main.fragment_quiz_deleted.view.*
import org.koin.android.ext.android.inject

class QuizDeletedFragment : Fragment() {
    var adminDeletedQuizAdapter: AdminDeletedQuizAdapter? = null
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    /**
     * Decides in the observer whether a response rebuilds the RecyclerView (1) or is appended to
     * the current adapter (any other value).
     */
    var currentPage = 1
    var list = arrayListOf<DeletedItem>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_deleted, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result is delivered through quizListSuccess rather than returned; observing with
        // viewLifecycleOwner stops updates once this view is destroyed.
        adminQuizViewModel.getAllQuizzes(currentPage, "deleted")
        adminQuizViewModel.quizListSuccess().observe(viewLifecycleOwner, object : Observer<RespFetchQuiz> {
            override fun onChanged(device: RespFetchQuiz) {
                if (currentPage == 1)
                    list.apply {
                        // A response whose quiz or deleted field is null throws
                        // NullPointerException here.
                        addAll(device.quiz!!.deleted!!)
                        setRv(device.quiz!!.deleted)
                    }
                else {
                    list.addAll(device.quiz!!.deleted!!)
                    adminDeletedQuizAdapter?.addNewItems(device.quiz!!.deleted!!)
                }
            }
        })
    }

    /**
     * An empty items list shows the llnoDeletedQuiz placeholder and a non-empty one hides it. The
     * cast below throws ClassCastException unless items really is an ArrayList.
     */
    fun setRv(items: List<DeletedItem>?) {
        if (items!!.isEmpty()) {
            view!!.llnoDeletedQuiz.visibility = View.VISIBLE
        }else{
            view!!.llnoDeletedQuiz.visibility = View.GONE
        }
        var layoutManager = LinearLayoutManager(context)
        view!!.rvQuiz.layoutManager = layoutManager
        // Stays null when the fragment has no context, leaving the RecyclerView without an
        // adapter.
        adminDeletedQuizAdapter =
            context?.let {
                AdminDeletedQuizAdapter(it, items as ArrayList<DeletedItem>,"deleted",object : EventListeners{
                    override fun click(pos: Int) {
                        // pos is looked up in the items list given to this adapter, and a row
                        // whose _id is null is ignored.
                        if (items[pos]._id != null)
                        adminQuizViewModel.restoreQuiz(items[pos]._id!!)
                    }

                })
            }
        view!!.rvQuiz.adapter = adminDeletedQuizAdapter
    }

}
