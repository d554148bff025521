/*
 * Lists the ongoing entries of a RespShowAssignment in a RecyclerView and shows an empty-state
 * panel when there are none. The response travels in the arguments Bundle set by the secondary
 * constructor, is read back through the property on each access, and setRv runs from onViewCreated
 * so that view is not null.
 */
package com.talnenia.connect.admin.views.assignment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.views.assignment.adapter.AssignmentListAdapter

class OngoingAssignmentFragment() : Fragment() {
    constructor(respShowAssignment: RespShowAssignment) : this() { arguments = Bundle().apply { putSerializable("respShowAssignment", respShowAssignment) } }
    /**
     * Each read repeats the Bundle lookup and cast, so it throws if the arguments or the key are
     * missing.
     */
    val respShowAssignment get() = requireArguments().getSerializable("respShowAssignment") as RespShowAssignment
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ongoing_assignment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRv()
    }

    fun setRv() {
        // The non-null assertion throws if ongoing is null; only a non-empty list hides the panel.
        if (respShowAssignment.ongoing!!.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.llNoOngoingAssignment).visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llNoOngoingAssignment).visibility =
                View.GONE

        }

        view!!.findViewById<RecyclerView>(R.id.rvAssignmentsList).layoutManager =
            LinearLayoutManager(context)
        // Passes 0 as the third argument, against 1 and 2 in the sibling fragments; a null context
        // leaves the RecyclerView without an adapter.
        view!!.findViewById<RecyclerView>(R.id.rvAssignmentsList).adapter =
            context?.let {
                AssignmentListAdapter(
                    it,
                    respShowAssignment.ongoing!!,
                    0
                )
            }


    }
}
