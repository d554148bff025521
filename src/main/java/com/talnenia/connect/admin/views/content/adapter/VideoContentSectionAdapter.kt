/*
 * Binds each section of a video class to a row with its name, its description when it has one, and
 * its lecture count. Tapping a row starts VideoLectureListActivity with the class id given to the
 * adapter and the section's own id and name. Tapping the options icon passes the whole section to
 * VideoSectionListActivity.videoSectionInterface, which is read at the moment of the tap.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.views.content.activity.VideoLectureListActivity
import com.talnenia.connect.admin.views.content.activity.VideoSectionListActivity
import com.talnenia.connect.model.liveclasses.RespVideoDetails

/** The sections of a video class (VideoSectionListActivity); a section opens its lectures. */
class VideoContentSectionAdapter(
    private val sections: List<RespVideoDetails>,
    private val classID: String,
    private val context: Context
) : RecyclerView.Adapter<VideoContentSectionAdapter.SectionHolder>() {

    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSectionName: TextView = itemView.findViewById(R.id.tvSectionName)
        val tvSectionDesc: TextView = itemView.findViewById(R.id.tvSectionDesc)
        val tvSectionLectures: TextView = itemView.findViewById(R.id.tvSectionLectures)
        val ivSectionOptions: ImageView = itemView.findViewById(R.id.ivSectionOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder =
        SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_video_content_section, parent, false))

    override fun getItemCount(): Int = sections.size

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sections[position]
        holder.tvSectionName.text = section.name
        holder.tvSectionDesc.text = section.description
        // A blank or null description hides its line instead of leaving an empty gap. Visibility
        // is set on every bind, so a recycled row that hid its description shows it again for a
        // section that has one.
        holder.tvSectionDesc.visibility = if (section.description.isNullOrBlank()) View.GONE else View.VISIBLE
        // A null lectures list counts as zero and gives "0 lectures". Only exactly one lecture
        // takes the singular: 1 lecture, 2 lectures.
        val lectures = section.lectures?.size ?: 0
        holder.tvSectionLectures.text = if (lectures == 1) "1 lecture" else "$lectures lectures"
        holder.itemView.setOnClickListener {
            val intent = Intent(context, VideoLectureListActivity::class.java)
            intent.putExtra("class_id", classID)
            intent.putExtra("section_id", section._id)
            intent.putExtra("section_name", section.name)
            context.startActivity(intent)
        }
        holder.ivSectionOptions.setOnClickListener {
            VideoSectionListActivity.videoSectionInterface.onOption(section)
        }
    }
}
