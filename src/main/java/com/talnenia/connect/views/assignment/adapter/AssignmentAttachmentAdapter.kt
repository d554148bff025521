/*
 * Shows a numbered list of assignment attachments, each name underlined and tappable to start a
 * download. onBindViewHolder takes the entry at the given position and passes it to the holder's
 * bindData, which fills the item_assignment_attachment row. A tap hands the attachment's url and
 * name to AssignmentDetailActivity.assignmentDetailInterface.onDownload, and that reference is
 * read when the tap happens, not when the row is bound.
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
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity
import com.talnenia.connect.views.assignment.model.GenericAttachment
import kotlinx.android.synthetic.main.item_assignment_attachment.view.*

class AssignmentAttachmentAdapter(
    private val attachList: List<GenericAttachment>,
    private val context: Context
) : RecyclerView.Adapter<AssignmentAttachmentAdapter.AttachmentVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentVH {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_assignment_attachment, parent, false)
        return AttachmentVH(itemView)
    }
    override fun onBindViewHolder(holder: AttachmentVH, position: Int) {
        val attachment = attachList[position]
        holder.bindData(attachment, position)
    }
    override fun getItemCount(): Int {
        return attachList.size
    }
    inner class AttachmentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(attachment: GenericAttachment, position: Int) {
            // Numbering is one-based, so position 0 shows "1" and position 4 shows "5".
            itemView.tvPosition.text = (position + 1).toString()
            val content = SpannableString(attachment.name)
            // The span runs from index 0 to the text's length, so the whole name is underlined.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            itemView.tvAttachmentName.text = content
            itemView.tvAttachmentName.setOnClickListener {
                // Both url and name must be non-null when the name is tapped, because the !!
                // assertions throw otherwise.
                AssignmentDetailActivity.assignmentDetailInterface.onDownload(attachment.url!!,attachment.name!!)
            }
        }
    }
}
