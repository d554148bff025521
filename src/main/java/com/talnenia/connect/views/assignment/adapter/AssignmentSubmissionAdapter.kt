/*
 * Shows a numbered list of submitted files. Each file name is underlined and opens a download when
 * tapped, and each row can have a delete button. The adapter-wide isDeletable flag decides whether
 * the delete button is wired up or hidden. Both kinds of tap go through
 * AssignmentDetailActivity.assignmentDetailInterface: onDownload receives the url and name, and
 * onDelete receives the submission's _id.
 */
package com.talnenia.connect.views.assignment.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity
import kotlinx.android.synthetic.main.item_assignment_submitted.view.*

class AssignmentSubmissionAdapter(
    private val submissionsList: List<RespFetchStudentSubmission.Attachement>,
    private val isDeletable: Boolean,
    private val context: Context
) : RecyclerView.Adapter<AssignmentSubmissionAdapter.SubmissionVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionVH {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_assignment_submitted, parent, false)
        return SubmissionVH(itemView)
    }
    override fun onBindViewHolder(holder: SubmissionVH, position: Int) {
        val submission = submissionsList[position]
        holder.bindData(submission, position)
    }
    override fun getItemCount(): Int {
        return submissionsList.size
    }
    inner class SubmissionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(submission: RespFetchStudentSubmission.Attachement, position: Int) {
            // Position 0 is shown as "1", so the numbers run from 1 to getItemCount().
            itemView.tvPosition.text = (position + 1).toString()
            val content = SpannableString(submission.name)
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            itemView.tvSubmissionName.text = content
            itemView.tvSubmissionName.setOnClickListener {
                // This needs a non-null url and name at tap time, or the !! assertions throw.
                AssignmentDetailActivity.assignmentDetailInterface.onDownload(submission.url!!,submission.name!!)
            }
            // isDeletable is fixed for the whole adapter, so every recycled holder takes the same
            // branch. That is why the visibility is never set back to VISIBLE.
            if(isDeletable){
                itemView.ibDeleteSubmission.setOnClickListener {
                    // The submission's _id must be non-null when the button is tapped.
                    AssignmentDetailActivity.assignmentDetailInterface.onDelete(submission._id!!)
                }
            }else{
                itemView.ibDeleteSubmission.visibility = View.GONE
            }
        }
    }
}
