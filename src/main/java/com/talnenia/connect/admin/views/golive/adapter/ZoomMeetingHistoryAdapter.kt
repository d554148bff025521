/*
 * Lists past meetings as expandable cards showing topic, local start and end times, a description
 * or a placeholder, and the meeting's batch names joined by commas. Whether a card is open is
 * stored in each item's expanded flag. A card tap flips that flag and calls notifyItemChanged, and
 * the rebind then draws the matching visibility and icon. This keeps a recycled view from showing
 * another row's state. The attendance button opens ZoomMeetingStudentsListActivity and passes the
 * meeting id under the "zoomMeetingId" extra.
 */
package com.talnenia.connect.admin.views.golive.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.zoom.RespZoomMeetingList
import com.talnenia.connect.admin.views.golive.activity.ZoomMeetingStudentsListActivity
import com.talnenia.connect.utils.TimeUtility

class ZoomMeetingHistoryAdapter(val context: Context, val list: List<RespZoomMeetingList>) :

    RecyclerView.Adapter<ZoomMeetingHistoryAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgDrop: ImageView = itemView.findViewById(R.id.imgDrop)
        val llExapanded: LinearLayout = itemView.findViewById(R.id.llExapanded)
        val cdLiveClass: CardView = itemView.findViewById(R.id.cdLiveClass)
        val tvShowAttendance: TextView = itemView.findViewById(R.id.tvShowAttendance)
        val tvMeetingName: TextView = itemView.findViewById(R.id.tvMeetingName)
        val tvStartDate: TextView = itemView.findViewById(R.id.tvStartDate)
        val tvEndsAt: TextView = itemView.findViewById(R.id.tvEndsAt)
        val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)

        val tvBatches: TextView = itemView.findViewById(R.id.tvBatches)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.activity_zoom_meeting_history_adapter, parent, false)
        return VieHolder(
            view
        )
    }

    /**
     * Each list entry needs non-null startsAt, endsAt, description, expanded and batches, or a !!
     * below throws during binding.
     */
    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvMeetingName.text = list[position].topic
        holder.tvStartDate.text =
            "Started at: " + TimeUtility.getLocalFromUTC(list[position].startsAt!!)
        holder.tvEndsAt.text = "Ended at: " + TimeUtility.getLocalFromUTC(list[position].endsAt!!)

        // isBlank is also true for text made only of whitespace, so such a description shows the
        // placeholder too.
        if (list[position].description!!.isBlank())
        {
            holder.tvDescription.text = "No description added"
        }else{
            holder.tvDescription.text = list[position].description
        }

        holder.tvBatches.text = getBatches(position)

        // Both branches set the visibility and the icon, so a recycled holder never keeps the look
        // of the row it showed before.
        if (list[position].expanded!!) {

            holder.llExapanded.visibility = View.VISIBLE
            holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_dropdown))
        } else {

            holder.llExapanded.visibility = View.GONE
            holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_expand))
        }

        holder.cdLiveClass.setOnClickListener {

            // Only the data changes here. notifyItemChanged reruns onBindViewHolder for this row,
            // and the branch above then applies the new state.
            list[position].expanded = !list[position].expanded!!
            notifyItemChanged(position)
        }

        holder.tvShowAttendance.setOnClickListener {

            val intent = Intent(context, ZoomMeetingStudentsListActivity::class.java)
            // The key must match the one ZoomMeetingStudentsListActivity reads to load attendance
            // for this meeting.
            intent.putExtra("zoomMeetingId",list[position].meetingId)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the batch label by adding ", " after every name except the last. Names A, B and C
     * give "A, B, C", a single batch gives just its name, and an empty list gives an empty label.
     */
    fun getBatches(position: Int): String {

        var batches = ""

        for (i in 0 until list[position].batches!!.size) {

            // The separator is skipped only at the last index, size - 1, so the text never ends
            // with a trailing comma.
            batches += if (i < list[position].batches!!.size - 1) {
                list[position].batches!![i]!!.name + ", "
            } else {
                list[position].batches!![i]!!.name
            }
        }

        return batches
    }

    override fun getItemCount(): Int {

        return list.size
    }
}
