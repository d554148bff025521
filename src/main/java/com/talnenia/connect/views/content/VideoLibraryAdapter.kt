/*
 * Shows one row per fetched video entry, with its name and its section and lecture counts, and
 * passes taps on a row to the listener as that row's list position.
 */
package com.talnenia.connect.views.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.content.RespFetchVideos
import com.talnenia.connect.utils.ChapterSelectListner

class VideoLibraryAdapter(
    val context: Context,
    val list: List<RespFetchVideos>,
    val mListener: ChapterSelectListner
) :
    RecyclerView.Adapter<VideoLibraryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.video_library_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The lambda captures the position from bind time, so the listener gets the index into
        // list for the row that was bound here.
        holder.courses_layout.setOnClickListener {
            mListener.click(position)
        }
        holder.videoName.text = list[position].name
        // The counts are turned into text with a fixed suffix, so sections = 3 shows as "3
        // Sections" and lectures = 12 shows as "12 Lectures".
        holder.tvSection.text = list[position].sections.toString() + " Sections"
        holder.tvLecture.text = list[position].lectures.toString() + " Lectures"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courses_layout: RelativeLayout = itemView.findViewById(R.id.courses_layout)
        val videoName: TextView = itemView.findViewById(R.id.videoName)
        val tvSection: TextView = itemView.findViewById(R.id.tvSection)
        val tvLecture: TextView = itemView.findViewById(R.id.tvLecture)
    }
}
