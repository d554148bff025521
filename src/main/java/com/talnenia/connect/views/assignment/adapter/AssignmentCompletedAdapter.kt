/*
 * Lists completed assignments with their title and formatted due date, and opens
 * AssignmentDetailActivity when a row's view button is pressed. onBindViewHolder takes the entry
 * at the given position and passes it to bindData, which fills the item_assignment row and sets
 * the click handler. The intent carries the whole Completed object under "assignment_details",
 * along with the type string "completed" so the detail screen can tell which list it came from.
 */
package com.talnenia.connect.views.assignment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity
import kotlinx.android.synthetic.main.item_assignment.view.*

class AssignmentCompletedAdapter(
    private val completedList: List<RespFetchStudentAssignment.Completed?>,
    private val context: Context
) : RecyclerView.Adapter<AssignmentCompletedAdapter.AssignmentVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentVH {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_assignment, parent, false)
        return AssignmentVH(itemView)
    }
    override fun onBindViewHolder(holder: AssignmentVH, position: Int) {
        // The list type allows null entries, but every entry that gets bound must be non-null, or
        // the assertion throws.
        val assignment = completedList[position]!!
        holder.bindData(assignment)
    }
    override fun getItemCount(): Int {
        return completedList.size
    }
    inner class AssignmentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(assignment: RespFetchStudentAssignment.Completed) {
            itemView.tvAssignmentTitle.text = assignment.title
            // endDate must be non-null at bind time; TimeUtility.getDateText turns it into the
            // text shown after the "Due Date: " prefix.
            itemView.tvAssignmentDueDate.text = "Due Date: ${TimeUtility.getDateText(assignment.endDate!!)}"
            itemView.btnAssignmentView.setOnClickListener {
                // The intent is built from the row view's own context, which is the one it was
                // inflated with, and startActivity is called on that same context.
                val intent = Intent(itemView.context, AssignmentDetailActivity::class.java).apply {
                    putExtra("assignment_details", assignment)
                    putExtra("assignment_type", "completed")
                }
                itemView.context.startActivity(intent)
            }
        }
    }
}
