/*
 * Binds a list of RespViewEvents into RecyclerView rows, each showing the event title and its
 * start-to-end time converted by TimeUtility.getLocalFromUTC. Row taps go to the EventListeners
 * callback with the row index, so the caller maps that index back into the same list.
 */
package com.talnenia.connect.admin.views.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TimeUtility

class AdminEventsAdapter(
    val context: Context, val list: List<RespViewEvents>,
    val mListeners: EventListeners
) : RecyclerView.Adapter<AdminEventsAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.admin_events_adapter, parent, false
        )
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Both scheduleStart and scheduleEnd must be non-null, because a null in either one throws
     * during binding. The position captured here is the index that click reports.
     */
    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvEvent.text = list[position].title
        holder.tvDate.text =
          TimeUtility.getLocalFromUTC(list[position].scheduleStart!!) +" to " +   TimeUtility.getLocalFromUTC(list[position].scheduleEnd!!)
        holder.rlEvent.setOnClickListener {
            mListeners.click(position)
        }
    }

    /**
     * Looks up the row views once per inflated layout, so rebinding a recycled row reuses them.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlEvent = itemView.findViewById(R.id.rlEvent) as RelativeLayout
        val tvView = itemView.findViewById(R.id.tvView) as TextView
        val tvEvent = itemView.findViewById(R.id.tvEvent) as TextView
        val tvDate = itemView.findViewById(R.id.tvDate) as TextView
    }


}
