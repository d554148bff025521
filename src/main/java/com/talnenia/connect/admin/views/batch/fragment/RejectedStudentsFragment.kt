/*
 * Shows the students of a batch whose membership in the organisation saved under "my_organization"
 * is inactive and self-registered. It also offers one button that passes all their IDs to
 * PendingStudentsActivity.pendingStudentsInterface.onRestoreAll. The list arrives through
 * arguments, is filtered once in onViewCreated, and is then shown in a PendingStudentAdapter or
 * replaced by the empty-state layout.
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

class RejectedStudentsFragment() :
    Fragment() {
    constructor(studentsList: List<RespStudentsInBatch.User>) : this() { arguments = Bundle().apply { putParcelableArrayList("studentsList", ArrayList(studentsList)) } }
    private val studentsList get() = requireArguments().getParcelableArrayList<RespStudentsInBatch.User>("studentsList")!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_students_rejected, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The organisation id that each membership's orgId is compared against.
        val myOrg = Prefs.getString("my_organization", "")

        val rejectedStudents = ArrayList<RespStudentsInBatch.User>()
        for (user in studentsList) {
            // Every membership entry is checked, so a user with two matching entries is added
            // twice. The !! throws if a user's nested users or its organisations list is null.
            for (organisation in user.users?.organisations!!) {
                // Example: an entry with orgId equal to myOrg, active false and isSelfRegistered
                // true is counted; the same entry with active true, or with isSelfRegistered false
                // or null, is not.
                if (organisation?.orgId == myOrg &&
                    organisation?.active == false &&
                    organisation?.isSelfRegistered == true
                ) {
                    rejectedStudents.add(user)
                }
            }
        }

        requireView().findViewById<ProgressBar>(R.id.pbPending).visibility = View.GONE

        if (rejectedStudents.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvRejectedStudents).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.VISIBLE
        } else {
            // The adapter is null when the fragment has no context, which leaves the RecyclerView
            // without an adapter.
            val adapter = context?.let { PendingStudentAdapter(rejectedStudents, it, 1) }
            requireView().findViewById<RecyclerView>(R.id.rvRejectedStudents).adapter =
                adapter
            requireView().findViewById<RecyclerView>(R.id.rvRejectedStudents).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.GONE

            // The listener is set only when there is at least one rejected student; with an empty
            // list the button gets no handler here.
            requireView().findViewById<MaterialButton>(R.id.btnRestoreAll).setOnClickListener {
                PendingStudentsActivity.pendingStudentsInterface.onRestoreAll(
                    extractIDs(rejectedStudents)
                )
            }
        }
    }

    /**
     * Returns the ids in list order, duplicates included. The !! throws for a user with no nested
     * users or a null _id.
     */
    private fun extractIDs(list: List<RespStudentsInBatch.User>): ArrayList<String> {
        val ids = ArrayList<String>()
        for (user in list) {
            ids.add(user.users?._id!!)
        }
        return ids
    }
}
