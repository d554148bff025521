/*
 * Shows one row per dashboard event in the live_classes_adapter layout, with a fixed "View
 * Details" label, the event title and the start time converted by TimeUtility.getLocalFromUTC. A
 * tap on the label opens EventDetailsActivity with the type "Event", the description, the title
 * and the student joining link.
 */
package com.talnenia.connect.views.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.dashboard.RespDashboardEvents
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.views.events.EventDetailsActivity

@SuppressLint("UseRequireInsteadOfGet", "SimpleDateFormat")
class MyEventsAdapter(val context: Context, val list: List<RespDashboardEvents>) :
    RecyclerView.Adapter<MyEventsAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStream = itemView.findViewById<TextView>(R.id.tvStream)
        val tvLName = itemView.findViewById<TextView>(R.id.tvLName)
        /**
         * This field is bound to tvLiveTime and shows the converted start time.
         */
        val tvByName = itemView.findViewById<TextView>(R.id.tvLiveTime)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflate the layout
        val view = inflater.inflate(R.layout.live_classes_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvStream.text = "View Details"
        holder.tvLName.text = list[position].title
        // scheduleStart must be non-null for every event, because !! throws otherwise.
        holder.tvByName.text = TimeUtility.getLocalFromUTC(list[position].scheduleStart!!)
        holder.tvStream.setOnClickListener {
            val intent = Intent(context, EventDetailsActivity::class.java)
            intent.putExtra("type", "Event");
            intent.putExtra("desc", list[position].description);
            intent.putExtra("title", list[position].title);
            // A missing descriptionLink puts a null joining-link extra on the intent.
            intent.putExtra("joininglink",list[position].descriptionLink?.forStudent);
            context.startActivity(intent)
        }
    }
}
