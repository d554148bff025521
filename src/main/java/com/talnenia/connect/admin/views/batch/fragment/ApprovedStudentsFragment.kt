/*
 * Shows the batch users whose entry for the organisation stored in Prefs is active and
 * self-registered, listing them in a RecyclerView or showing an empty-state layout when none
 * match. The list arrives through the arguments bundle and is read in onViewCreated. The
 * approve-all button sends the shown users' ids to the static interface on
 * PendingStudentsActivity.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.activity.PendingStudentsActivity
import com.talnenia.connect.admin.views.batch.adapter.PendingStudentAdapter

class ApprovedStudentsFragment() : Fragment() {
    /**
     * Storing the list in the arguments bundle rather than a field lets the framework rebuild the
     * fragment through the no-arg constructor with the list still available.
     */
    constructor(studentsList: List<RespStudentsInBatch.User>) : this() { arguments = Bundle().apply { putParcelableArrayList("studentsList", ArrayList(studentsList)) } }
    /**
     * Each access re-reads the bundle, and the !! throws if the fragment was made without the
     * "studentsList" argument.
     */
    private val studentsList get() = requireArguments().getParcelableArrayList<RespStudentsInBatch.User>("studentsList")!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_students_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val myOrgId = Prefs.getString("my_organization", "")

        val pendingStudentsList = ArrayList<RespStudentsInBatch.User>()

        // Keep users that are active, self-registered members of the current organisation
        for (user in studentsList){
            // Throws if a user has no users object or no organisations list.
            user.users?.organisations!!.forEach { organisation ->
                if (organisation?.orgId == myOrgId && organisation?.active == true && organisation.isSelfRegistered == true){
                    pendingStudentsList.add(user)
                }
            }
        }

        // The filtered list is built synchronously above, so the progress bar is hidden whichever
        // branch runs.
        requireView().findViewById<ProgressBar>(R.id.pbPending).visibility = View.GONE
        if (pendingStudentsList.isEmpty()){
            requireView().findViewById<RecyclerView>(R.id.rvApprovedStudents).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
        }
        else {
            // The adapter stays null when the fragment has no context.
            val adapter = context?.let { PendingStudentAdapter(pendingStudentsList, it, 0) }
            requireView().findViewById<RecyclerView>(R.id.rvApprovedStudents).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvApprovedStudents).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE

            requireView().findViewById<MaterialButton>(R.id.btnApproveAll).setOnClickListener {
                // The click listener captures the filtered list, so only the users shown in the
                // RecyclerView are sent.
                PendingStudentsActivity.pendingStudentsInterface.onApproveAll(extractIDs(pendingStudentsList))
            }
        }
    }

    /**
     * Returns ids in list order, so users A and B give [idA, idB]. Throws if any user lacks users
     * or _id.
     */
    private fun extractIDs(pendingStudentsList: List<RespStudentsInBatch.User>): ArrayList<String> {
        val studentIdList = arrayListOf<String>()
        pendingStudentsList.forEach {
            studentIdList.add(it.users?._id!!)
        }
        return studentIdList
    }

}
