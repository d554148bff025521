/*
 * Lists each student of an assignment with the marks and time of their first submission, or a
 * not-submitted state when they have none. The label written to tvEvaluate during binding is also
 * what a tap on it dispatches on. Evaluate and Re-Evaluate open AssignmentEvaluateActivity with
 * submission extras, while Notify hands the row position to mListener. Only submissions[0] is ever
 * read, so any later submissions are ignored.
 */
package com.talnenia.connect.admin.views.assignment.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.RespAssignmentDetails
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.activity.AssignmentEvaluateActivity
import com.talnenia.connect.utils.TimeUtility

class AssignmentDetailsAdapter
(
        val context: Context,
        val list: List<RespAssignmentDetails>,
        val mListener: EventListeners

) : RecyclerView.Adapter<AssignmentDetailsAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(LayoutInflater.from(context).inflate(R.layout.assignment_detail_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvStudentName.text = list[position].user!!.name
        // user and submissions must be non-null for every row, and an empty submissions list is
        // the not-submitted case.
        if (list[position].submissions!!.isNotEmpty()) {
            holder.tvMarks.text = "Marks : ".plus(list[position].submissions!![0]!!.marks)
            holder.tvSubmittedOn.text = TimeUtility.getLocalFromUTC(list[position].submissions!![0]!!.createdAt!!)
            // A null evaluated flag throws here; false gives Evaluate and true gives Re-Evaluate.
            if (!list[position].submissions!![0]!!.evaluated!!) {
                holder.tvEvaluate.text = "Evaluate"
            } else {
                holder.tvEvaluate.text = "Re-Evaluate"
            }
        }else{
            holder.tvEvaluate.text = "Notify"
            holder.tvMarks.text = "Marks : NIL"
            holder.tvSubmittedOn.text = "Not Submitted"
            holder.tvSubmittedOn.setTextColor(Color.parseColor("#DC644A"))
        }
            // The branch is chosen by the text now shown, so these strings must match the labels
            // set above exactly. For example, a submission with evaluated = true shows
            // Re-Evaluate, and a tap takes the second branch.
            holder.tvEvaluate.setOnClickListener {
            when (holder.tvEvaluate.text) {
                "Evaluate" -> {
                    val intent = Intent(context, AssignmentEvaluateActivity::class.java)
                    intent.putExtra("student_name", list[position].user!!.name)
                    intent.putExtra("submission_date", list[position].submissions!![0]!!.createdAt)
                    intent.putExtra("submission_id", list[position].submissions!![0]!!.id)
                    intent.putExtra("student_id", list[position].user!!.id)
                    // The maximum marks come from the marks field of the submission's assignmentId
                    // object, which must be non-null here.
                    intent.putExtra("maxmarks", list[position].submissions!![0]!!.assignmentId!!.marks)
                    context.startActivity(intent)
                }
                "Re-Evaluate" -> {
                    val intent = Intent(context, AssignmentEvaluateActivity::class.java)
                    intent.putExtra("student_name", list[position].user!!.name)
                    intent.putExtra("submission_date", list[position].submissions!![0]!!.createdAt)
                    intent.putExtra("submission_id", list[position].submissions!![0]!!.id)
                    intent.putExtra("student_id", list[position].user!!.id)
                    // Unlike Evaluate, this branch also passes the earlier remarks and marks.
                    intent.putExtra("remarks", list[position].submissions!![0]!!.remarks)
                    intent.putExtra("marks", list[position].submissions!![0]!!.marks)
                    intent.putExtra("maxmarks", list[position].submissions!![0]!!.assignmentId!!.marks)
                    context.startActivity(intent)
                }
                "Notify" -> {
                    // No submission exists on this path, so no intent is built and the listener
                    // gets only the position.
                    mListener.click(position)
                }
            }
        }

    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvEvaluate = itemView.findViewById<TextView>(R.id.tvEvaluate)
        val tvStudentName = itemView.findViewById<TextView>(R.id.tvStudentName)
        val tvMarks = itemView.findViewById<TextView>(R.id.tvMarks)
        val tvSubmittedOn = itemView.findViewById<TextView>(R.id.tvSubmittedOn)


    }
}
