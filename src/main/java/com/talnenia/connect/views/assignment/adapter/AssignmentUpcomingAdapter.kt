/*
 * Lists upcoming assignments, showing each title and a due date formatted by TimeUtility. Each
 * row's view button starts AssignmentDetailActivity with the whole Upcoming object under
 * "assignment_details" and "upcoming" under "assignment_type". The list type allows null entries,
 * but binding rejects them, so every element must be non-null.
 */
package com.talnenia.connect.views.assignment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity

class AssignmentUpcomingAdapter(
    private val upcomingList: List<RespFetchStudentAssignment.Upcoming?>,
    private val context: Context
) : RecyclerView.Adapter<AssignmentUpcomingAdapter.AssignmentVH>() {

    inner class AssignmentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(assignment: RespFetchStudentAssignment.Upcoming) {
            itemView.findViewById<TextView>(R.id.tvAssignmentTitle).text = assignment.title
            // endDate is forced non-null, so an assignment without one throws while its row is
            // being bound.
            itemView.findViewById<TextView>(R.id.tvAssignmentDueDate).text =
                "Due Date: ${TimeUtility.getDateText(assignment.endDate!!)}"

            itemView.findViewById<MaterialButton>(R.id.btnAssignmentView).setOnClickListener {
                val intent = Intent(itemView.context, AssignmentDetailActivity::class.java)
                // Passing the object as an extra requires Upcoming to be Serializable or
                // Parcelable for this putExtra overload to apply.
                intent.putExtra("assignment_details", assignment)
                intent.putExtra("assignment_type", "upcoming")
                itemView.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentVH {
        val viewHolder = LayoutInflater.from(context)
        val view = viewHolder.inflate(R.layout.item_assignment, parent, false)

        return AssignmentVH(view)
    }

    override fun onBindViewHolder(holder: AssignmentVH, position: Int) {
        // A null entry throws here, so the caller must supply only non-null assignments.
        val assignment = upcomingList[position]!!
        holder.bindData(assignment)
    }

    override fun getItemCount(): Int {
        return upcomingList.size
    }
}
