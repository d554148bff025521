/*
 * Shows the completed assignments passed in at construction as a vertical list, or an empty-state
 * panel when there are none. The list constructor stores the items in the fragment's arguments
 * Bundle, and onViewCreated reads them back through completedList, so the data comes from
 * arguments rather than a field.
 */
package com.talnenia.connect.views.assignment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.views.assignment.adapter.AssignmentCompletedAdapter

class AssignmentCompletedFragment() : Fragment() {
    /**
     * The list is copied into an ArrayList because putParcelableArrayList needs one. Keeping it in
     * arguments lets the list be restored when the system recreates the fragment through the
     * no-argument constructor.
     */
    constructor(completedList: List<RespFetchStudentAssignment.Completed>) : this() { arguments = Bundle().apply { putParcelableArrayList("completedList", ArrayList(completedList)) } }
    /**
     * Reads the Bundle again on every access, and throws if the fragment has no arguments or the
     * key is absent.
     */
    private val completedList get() = requireArguments().getParcelableArrayList<RespFetchStudentAssignment.Completed>("completedList")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assignment_completed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar is hidden on both branches because the data is already in hand.
        requireView().findViewById<ProgressBar>(R.id.pb).visibility = View.GONE

        if (completedList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentCompleted).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentCompleted).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentCompleted)
                .adapter = context?.let { AssignmentCompletedAdapter(completedList, it) }
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentCompleted).visibility = View.VISIBLE
        }
    }
}
