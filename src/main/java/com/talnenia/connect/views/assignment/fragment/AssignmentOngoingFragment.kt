/*
 * Shows the ongoing assignments given at construction as a vertical list, or an empty-state panel
 * when there are none. Like the other assignment tabs, it keeps the list in its arguments Bundle
 * under "ongoingList" and reads it back in onViewCreated after the layout is inflated.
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
import com.talnenia.connect.views.assignment.adapter.AssignmentOngoingAdapter

class AssignmentOngoingFragment() : Fragment() {
    /**
     * Wraps the list in a new ArrayList for putParcelableArrayList. The Bundle survives fragment
     * recreation, which uses only the no-argument constructor.
     */
    constructor(ongoingList: List<RespFetchStudentAssignment.Ongoing>) : this() { arguments = Bundle().apply { putParcelableArrayList("ongoingList", ArrayList(ongoingList)) } }
    /**
     * Throws if the fragment was created without arguments or without this key.
     */
    private val ongoingList get() = requireArguments().getParcelableArrayList<RespFetchStudentAssignment.Ongoing>("ongoingList")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assignment_ongoing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ProgressBar>(R.id.pb).visibility = View.GONE

        // An empty list swaps the RecyclerView for the llNoItemError panel.
        if (ongoingList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentOngoing).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.VISIBLE
        }
        else {
            // Hide Error
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
            // Load Assignments
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentOngoing).layoutManager =
                LinearLayoutManager(context)
            // Stays null when no context is attached.
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentOngoing).adapter =
                context?.let { AssignmentOngoingAdapter(ongoingList, it) }

        }
    }
}
