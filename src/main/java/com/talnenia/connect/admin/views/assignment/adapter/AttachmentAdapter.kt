/*
 * Lists attachment names in a RecyclerView, numbering each row, and sets the row icon for a delete
 * or a download action depending on the type given at construction. Taps are reported back through
 * EventListeners as a row index, and the caller does the actual work.
 */
package com.talnenia.connect.admin.views.assignment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.utility.EventListeners

class AttachmentAdapter(
    val context: Context,
    val list: ArrayList<AttachementsItem>,
    val type: Int,
    val mListener: EventListeners
) :
    RecyclerView.Adapter<AttachmentAdapter.VieHolder>() {

    /**
     * This refers to the same list object as list, so changes the caller makes to that list appear
     * after a notify call.
     */
    var mlist = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.attchment_adapter, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return mlist.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // Rows are numbered from 1, so position 0 with the name "a.pdf" shows "1 a.pdf".
        holder.tvPdfName.text = (position + 1).toString() + " " + mlist[position].name
        // Type 2 keeps the layout's own icon and type 1 swaps in a download icon. Any other type
        // leaves the icon's visibility as the layout set it.
        when (type) {
            2 -> {
                holder.imgAttDelete.visibility = View.VISIBLE
            }
            1 -> {
                holder.imgAttDelete.visibility = View.VISIBLE
                holder.imgAttDelete.setImageResource(R.drawable.ic_download)
            }
        }
        holder.imgAttDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the position captured when the row was bound; the listener decides what
                // the tap means.
                mListener.click(position)
            }
        })
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPdfName = itemView.findViewById<TextView>(R.id.tvPdfName)
        val imgAttDelete = itemView.findViewById<ImageView>(R.id.imgAttDelete)
    }
}
