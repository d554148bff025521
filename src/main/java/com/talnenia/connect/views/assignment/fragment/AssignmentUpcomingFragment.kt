/*
 * Lists the upcoming assignments given at construction, or shows an empty-state panel when there
 * are none. The list travels through the fragment's arguments Bundle under "upcomingList", and
 * onViewCreated chooses whether to show the RecyclerView or llNoItemError.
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
import com.talnenia.connect.views.assignment.adapter.AssignmentUpcomingAdapter

class AssignmentUpcomingFragment() : Fragment() {
    /**
     * Copying into an ArrayList satisfies putParcelableArrayList, and keeping it in arguments lets
     * it be rebuilt after recreation through the no-argument constructor.
     */
    constructor(upcomingList: List<RespFetchStudentAssignment.Upcoming>) : this() { arguments = Bundle().apply { putParcelableArrayList("upcomingList", ArrayList(upcomingList)) } }
    /**
     * Re-read from the Bundle on each access; the !! throws if the key is missing.
     */
    private val upcomingList get() = requireArguments().getParcelableArrayList<RespFetchStudentAssignment.Upcoming>("upcomingList")!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assignment_upcoming, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden on both branches because the list is already available from arguments.
        requireView().findViewById<ProgressBar>(R.id.pb).visibility = View.GONE

        if (upcomingList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentUpcoming).visibility = View.GONE
        }
        else {
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentUpcoming).layoutManager = LinearLayoutManager(context)
            // The adapter is null if the fragment has no context at this point.
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentUpcoming).adapter = context?.let { AssignmentUpcomingAdapter(upcomingList, it) }
            requireView().findViewById<RecyclerView>(R.id.rvAssignmentUpcoming).visibility = View.VISIBLE
        }
    }
}
