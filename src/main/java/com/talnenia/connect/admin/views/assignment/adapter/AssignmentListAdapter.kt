/*
 * Lists assignments with title, description and one date, where flag picks both the date shown and
 * the screen a tap opens. With 0 it shows the end date as the due date and opens
 * AssignmentSubmissionActivity; with 1 it shows the start date and opens AssignmentDetailsActivity
 * marked upcoming; with 2 it shows the end date and opens AssignmentSubmissionActivity. Because
 * flag is a var read again inside the click listener, changing it alters where a tap goes at once,
 * while date labels change only when rows are rebound.
 */
package com.talnenia.connect.admin.views.assignment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.OngoingItem
import com.talnenia.connect.admin.views.assignment.activity.AssignmentDetailsActivity
import com.talnenia.connect.admin.views.assignment.activity.AssignmentSubmissionActivity
import com.talnenia.connect.utils.TimeUtility
import java.io.Serializable

class AssignmentListAdapter
(val context: Context,
 val list: MutableList<OngoingItem>,
 var flag: Int) :
        RecyclerView.Adapter<AssignmentListAdapter.VieHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(LayoutInflater.from(context)
                .inflate(R.layout.assignments_adapter_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AssignmentListAdapter.VieHolder, position: Int) {
        holder.tvName.text = list[position].title
        holder.tvDesc.text = list[position].description
        // Any flag other than 0, 1 or 2 sets no date text here, and below it makes taps do
        // nothing.
        when (flag) {
            0 -> {
                // endDate must be non-null for flags 0 and 2, and startDate for flag 1, or binding
                // throws a NullPointerException.
                holder.tvDueDate.text = "Due Date:- ".plus(TimeUtility.getLocalFromUTC(list[position].endDate!!))
            }
            1 -> {
                holder.tvDueDate.text = "Start Date:- ".plus(TimeUtility.getLocalFromUTC(list[position].startDate!!))
            }
            2 -> {
                holder.tvDueDate.text = "End Date:- ".plus(TimeUtility.getLocalFromUTC(list[position].endDate!!))
            }
        }

        holder.tvView.setOnClickListener {
            when (flag) {
                0 -> {
                    val intent = Intent(context, AssignmentSubmissionActivity::class.java)
                    // The whole item travels as a Serializable extra under assignment_details, the
                    // same key for every flag.
                    intent.putExtra("assignment_details", list[position] as Serializable)
                    context.startActivity(intent)
                }
                1 -> {
                    val intent = Intent(context, AssignmentDetailsActivity::class.java)
                    intent.putExtra("assignment_details", list[position] as Serializable)
                    intent.putExtra("type", "upcoming")
                    context.startActivity(intent)
                }
                2 -> {
                    val intent = Intent(context, AssignmentSubmissionActivity::class.java)
                    intent.putExtra("assignment_details", list[position] as Serializable)
                    context.startActivity(intent)
                }
            }
        }

    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvView = itemView.findViewById<TextView>(R.id.tvView)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
        val tvDueDate = itemView.findViewById<TextView>(R.id.tvDueDate)


    }


}
