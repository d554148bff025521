/*
 * Shows scheduled meetings as expandable cards, one per list entry. Binding fills each card with
 * the entry's topic, email and start and end times, which TimeUtility.getLocalFromUTC converts
 * from UTC to local time. The card's own view state records whether it is open, because tapping
 * flips the detail section's visibility and the arrow icon and nothing is written back to the
 * list. The Start and Delete buttons act only through the shared DualEventListeners, which gets
 * the row position plus action code 1 or 2.
 */
package com.talnenia.connect.admin.views.golive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.utils.TimeUtility

/**
 * The list is read by index, so it must keep the same order and size the RecyclerView was last
 * told about.
 */
class ZoomLectureAdapter(val context: Context, val list: List<RespGoZoomMeeting>, val mListener: DualEventListeners)
    : RecyclerView.Adapter<ZoomLectureAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        /**
         * The icon shown here is the only sign of whether the card is open, and the click handler
         * below keeps it in step with llExapanded.
         */
        val imgDrop: ImageView = itemView.findViewById(R.id.imgDrop)
        val llExapanded: LinearLayout = itemView.findViewById(R.id.llExapanded)
        val cdLiveClass: CardView = itemView.findViewById(R.id.cdLiveClass)
        val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        val tvPaymentDate: TextView = itemView.findViewById(R.id.tvPaymentDate)
        val tvPaymentType: TextView = itemView.findViewById(R.id.tvPaymentType)
        val tvReminderDate: TextView = itemView.findViewById(R.id.tvReminderDate)
        val tvStart: TextView = itemView.findViewById(R.id.tvStart)
        val tvDelete: TextView = itemView.findViewById(R.id.tvDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.zoom_meeting_adapter, parent, false)
        return VieHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {


        holder.cdLiveClass.setOnClickListener {

            // Uses the section's current visibility as the toggle state, so GONE becomes VISIBLE
            // with the dropdown icon, and the reverse.
            if (holder.llExapanded.visibility == View.VISIBLE) {

                holder.llExapanded.visibility = View.GONE
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_expand))
            } else {

                holder.llExapanded.visibility = View.VISIBLE
                holder.imgDrop.setImageDrawable(context.getDrawable(R.drawable.ic_dropdown))
            }


        }

        // Despite its name, tvAmount shows the meeting topic.
        holder.tvAmount.text = list[position].topic
        // startsAt must be non-null, or the !! throws while binding. The same holds for endsAt two
        // lines below.
        holder.tvPaymentDate.text = "Start Date : " + TimeUtility.getLocalFromUTC(list[position].startsAt!!)
        holder.tvPaymentType.text = list[position].email
        holder.tvReminderDate.text = "Ends at : " + TimeUtility.getLocalFromUTC(list[position].endsAt!!)

        holder.tvStart.setOnClickListener {

            // Code 1 tells the listener that Start was tapped and code 2 that Delete was tapped,
            // so the listener must tell the two apart by this second argument.
            mListener.click(position,1)
        }
        holder.tvDelete.setOnClickListener {

            mListener.click(position,2)
        }


    }
}
