/*
 * Shows fetched leads in a RecyclerView, using the student item layout for each row.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the lead at that position to
 * LeadsVH.bindData. bindData fills in the name, a coloured initials badge and a status label.
 * Tapping the row's view button starts LeadDetailsActivity with the lead and its position as
 * extras. The adapter only reads the list by index and size and keeps no other state.
 */
package com.talnenia.connect.admin.views.leads.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.views.leads.activity.LeadDetailsActivity
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.ViewUtils

// Adapter class
class LeadsAdapter(
    internal val mContext: Context,
    private val leadsList: List<RespFetchLeads>
) : RecyclerView.Adapter<LeadsAdapter.LeadsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadsVH {
        // The row is inflated against the parent with attachToRoot false, so it gets layout params
        // from the parent but the RecyclerView attaches it itself.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_student,
            parent,
            false
        )
        return LeadsVH(view)
    }

    override fun onBindViewHolder(holder: LeadsVH, position: Int) {
        // The position is below getItemCount, which reads the size of this same list, so the index
        // stays in range while the list is unchanged.
        holder.bindData(leadsList[position], position)
    }

    override fun getItemCount(): Int = leadsList.size

    inner class LeadsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * bgColors and letterColors are paired by index: the same position % 4 picks from both, so
         * a badge background always goes with its matching letter colour.
         */
        private val bgColors = listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg,
        )

        private val letterColors = listOf(
            "#991938",
            "#1C3385",
            "#084307",
            "#875100",
        )

        /**
         * Index 0 is used for claimed leads, 1 for potential leads and 2 for lost leads in
         * bindData.
         */
        private val statusColors = listOf(
            "#27B171",
            "#E4A84B",
            "#DC644A"
        )

        fun bindData(lead: RespFetchLeads, position: Int) {
            val tvTitle = itemView.findViewById<TextView>(R.id.tvStudentTitle)
            tvTitle.text = lead.name

            val tvLetter = itemView.findViewById<TextView>(R.id.tvStudentLetter)
            // Colours repeat every four rows. For example, position 5 gives 5 % 4 = 1, which picks
            // the second letter colour and the second background; the 4 matches the size of both
            // lists.
            tvLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
            tvLetter.background =
                itemView.resources.getDrawable(bgColors[position % 4])
            // A null name becomes an empty string before the initials are taken.
            tvLetter.text = TextUtils.getInitials(lead.name ?: "")

            val tvStatus = itemView.findViewById<TextView>(R.id.tvViewCount)
            // The label is shown again first because a recycled holder may still be hidden by the
            // else branch from an earlier lead.
            ViewUtils.show(tvStatus)
            // Only the three exact leadType strings get a label and colour; any other value,
            // including null, hides the status.
            when (lead.leadType) {
                "ClaimedLead" -> {
                    tvStatus.text = "Claimed Lead"
                    tvStatus.setTextColor(Color.parseColor(statusColors[0]))
                }

                "PotentialLead" -> {
                    tvStatus.text = "Potential Lead"
                    tvStatus.setTextColor(Color.parseColor(statusColors[1]))
                }

                "LostLead" -> {
                    tvStatus.text = "Lost Lead"
                    tvStatus.setTextColor(Color.parseColor(statusColors[2]))
                }

                else -> {
                    ViewUtils.hide(tvStatus)
                }
            }


            val btnView = itemView.findViewById<MaterialButton>(R.id.btnViewStudent)
            // convert to ParcelAble
            btnView.setOnClickListener {
                val intent = Intent(
                    mContext,
                    LeadDetailsActivity::class.java
                )
                // The extras are stored under the keys "lead" and "Position". The lead is cast to
                // Parcelable, so RespFetchLeads has to implement it. The position is the one
                // captured when the row was bound.
                intent.putExtra("lead", lead as Parcelable)
                intent.putExtra("Position", position)
                mContext.startActivity(intent)
            }

        }
    }
}
