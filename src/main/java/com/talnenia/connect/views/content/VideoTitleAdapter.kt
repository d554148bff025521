/*
 * Shows each section heading with a nested list of its lectures and turns a lecture tap into a
 * (title position, lecture position) pair for VideoListClickListener. Every bind creates a fresh
 * VideoSubHeadingAdapter for that heading, so the tapped-row highlight inside a nested list is
 * lost whenever its title row is rebound.
 */
package com.talnenia.connect.views.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.liveclasses.LecturesItem
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.ChapterSelectListner

class VideoTitleAdapter(
    val context: Context,
    var list: List<RespVideoDetails>,
    val mListener: VideoListClickListener
) :
    RecyclerView.Adapter<VideoTitleAdapter.ViewHolder>() {
    /**
     * Holds only the nested adapter from the most recent bind, because each bind overwrites it.
     */
    lateinit var videoSubHeadingAdapter : VideoSubHeadingAdapter
    var c = -1
    var s=-1
    /**
     * Title position of the last lecture tap, or -1 before any tap.
     */
    var po = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.video_title_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listner = object : ChapterSelectListner {
            override fun click(pos: Int) {
                // position is the title row captured at bind time, so tapping the third lecture
                // under the second heading calls click(1, 2).
                mListener.click(position, pos)
                po = position
            }
        }
        videoSubHeadingAdapter = VideoSubHeadingAdapter(context, list[position].lectures as List<LecturesItem>, listner)
        holder.tvHeading.text = list[position].name
        holder.rvSubheading.layoutManager = LinearLayoutManager(context)
        holder.rvSubheading.adapter = videoSubHeadingAdapter
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeading : TextView = itemView.findViewById(R.id.tvHeading)
        val rvSubheading : RecyclerView = itemView.findViewById(R.id.rvSubheading)
    }
}
