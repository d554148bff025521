/*
 * Shows attachment items in a RecyclerView, one row per item with its file name, a submission time
 * converted from UTC by TimeUtility, and a download control. Taps are not handled here: the row
 * position goes to mListener, which must map it back to the same list it gave this adapter.
 */
package com.talnenia.connect.admin.views.assignment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TimeUtility

class AssignmentAttachmentAdapter (

        val context: Context,
        val list: List<AttachementsItem>,
        val mListener: EventListeners

) : RecyclerView.Adapter <AssignmentAttachmentAdapter.VieHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(LayoutInflater.from(context).inflate(R.layout.assignment_attachment_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvFileName.text = list[position].name
        // createdAt must be non-null for every item, or binding that row throws a
        // NullPointerException.
        holder.tvSubmittedOn.text = "Submitted at: ".plus((TimeUtility.getLocalFromUTC(list[position].createdAt!!)).toString())
        // Sends the position this row had when it was bound.
        holder.tvDownload.setOnClickListener {
            mListener.click(position)
        }


    }

    /**
     * Looks up the three views once per inflated row, so binding only sets text and listeners.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFileName = itemView.findViewById<TextView>(R.id.tvFileName)
        val tvSubmittedOn = itemView.findViewById<TextView>(R.id.tvSubmittedOn)
        val tvDownload = itemView.findViewById<TextView>(R.id.tvDownload)




    }
}
