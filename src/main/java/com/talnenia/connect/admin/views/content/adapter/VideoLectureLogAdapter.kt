/*
 * Binds each lecture-log entry to a row with the viewer's name and phone and how many times they
 * watched. Rows follow the given list in order, and the adapter keeps no other state.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew

/** Who watched a lecture and how many times (LectureLogBottomFragment, ViewLectureStatsActivity). */
class VideoLectureLogAdapter(
    private val logList: List<RespFetchLectureLogNew>,
    private val context: Context
) : RecyclerView.Adapter<VideoLectureLogAdapter.LogHolder>() {

    class LogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLogName: TextView = itemView.findViewById(R.id.tvLogName)
        val tvLogPhone: TextView = itemView.findViewById(R.id.tvLogPhone)
        val tvLogCount: TextView = itemView.findViewById(R.id.tvLogCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogHolder =
        LogHolder(LayoutInflater.from(context).inflate(R.layout.item_video_lecture_log, parent, false))

    override fun getItemCount(): Int = logList.size

    override fun onBindViewHolder(holder: LogHolder, position: Int) {
        val log = logList[position]
        // A null visitBy gives null text, so the name and phone views are left empty.
        holder.tvLogName.text = log.visitBy?.name
        holder.tvLogPhone.text = log.visitBy?.phone
        // A null count shows as 0 views. Only a count of exactly 1 uses the singular: 1 view, 0
        // views, 3 views.
        val count = log.count ?: 0
        holder.tvLogCount.text = if (count == 1) "1 view" else "$count views"
    }
}
