/*
 * Shows a numbered, underlined list of submission attachments in a RecyclerView, reading the
 * caller's list by index only. Each row sends a tap on the name to
 * AssignmentDetailActivity.assignmentDetailInterface.onDownload with the attachment's url and
 * name. A tap on the row's delete button is handed to mListener.click with the bound position.
 * Removing or reordering items is left to the code that owns the list and the listener.
 */
package com.talnenia.connect.views.assignment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity

/**
 * submissionsList is held by reference, so whoever changes it must notify this adapter for rows to
 * rebind.
 */
class AssignmentToBeUploadedAdapter(private val submissionsList: ArrayList<ReqStoreSubmission.Attachement>, private val context: Context,
                                    val mListener: EventListeners) : RecyclerView.Adapter<AssignmentToBeUploadedAdapter.SubmissionVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionVH {
        val viewHolder = LayoutInflater.from(context)
        val view = viewHolder.inflate(R.layout.item_assignment_submitted, parent, false)
        return SubmissionVH(view)
    }

    override fun onBindViewHolder(holder: SubmissionVH, position: Int) {
        val submission = submissionsList[position]
        holder.bindData(submission, position)
    }

    override fun getItemCount(): Int {
        return submissionsList.size
    }


    inner class SubmissionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindData(submission: ReqStoreSubmission.Attachement, position: Int) {
            // The shown number is one-based, so position 0 displays "1".
            itemView.findViewById<TextView>(R.id.tvPosition).text = (position + 1).toString()
            val spanString = SpannableString(submission.name)
            // The underline spans the whole name, from index 0 to its length.
            spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
            itemView.findViewById<TextView>(R.id.tvSubmissionName).text = spanString

            itemView.findViewById<TextView>(R.id.tvSubmissionName).setOnClickListener {
                // Both url and name are forced non-null, so a missing value throws when the name
                // is tapped, not when the row is bound.
                AssignmentDetailActivity.assignmentDetailInterface.onDownload(submission.url!!, submission.name!!)
            }

            itemView.findViewById<ImageButton>(R.id.ibDeleteSubmission).setOnClickListener {
                // The position is captured at bind time, so the list must be rebound after changes
                // or this reports an outdated index.
                mListener.click(position)
            }
        }

    }

}
