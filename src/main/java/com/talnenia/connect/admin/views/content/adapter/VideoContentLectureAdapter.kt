/*
 * Binds each lecture of a section to a row with its name, optional description and duration. A row
 * tap posts a LecturePlayEvent with the lecture's link on the default EventBus, for any registered
 * subscriber to handle. The options icon hands the lecture to VideoLectureListActivity's static
 * lectureListInterface.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.views.content.activity.VideoLectureListActivity
import com.talnenia.connect.utils.events.LecturePlayEvent
import org.greenrobot.eventbus.EventBus

/** The lectures of a video section (VideoLectureListActivity): a tap plays it, the options button opens its actions. */
class VideoContentLectureAdapter(
    private val lectures: List<RespLecturesList>,
    private val context: Context
) : RecyclerView.Adapter<VideoContentLectureAdapter.LectureHolder>() {

    /**
     * The views are found once per holder and reused on each bind.
     */
    class LectureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLectureName: TextView = itemView.findViewById(R.id.tvLectureName)
        val tvLectureDesc: TextView = itemView.findViewById(R.id.tvLectureDesc)
        val tvLectureDuration: TextView = itemView.findViewById(R.id.tvLectureDuration)
        val ivLectureOptions: ImageView = itemView.findViewById(R.id.ivLectureOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureHolder =
        LectureHolder(LayoutInflater.from(context).inflate(R.layout.item_video_content_lecture, parent, false))

    override fun getItemCount(): Int = lectures.size

    override fun onBindViewHolder(holder: LectureHolder, position: Int) {
        val lecture = lectures[position]
        holder.tvLectureName.text = lecture.name
        holder.tvLectureDesc.text = lecture.description
        // Visibility is set both ways so a recycled row never keeps the last lecture's state.
        holder.tvLectureDesc.visibility = if (lecture.description.isNullOrBlank()) View.GONE else View.VISIBLE
        // A duration of 12 shows "12 min"; a null duration shows nothing.
        holder.tvLectureDuration.text = lecture.duration?.let { "$it min" } ?: ""
        holder.itemView.setOnClickListener {
            // videoUrl is used whenever it is not null, even if blank, and only a null videoUrl
            // falls back to url. A blank result posts nothing.
            val url = lecture.videoUrl ?: lecture.url
            if (!url.isNullOrBlank()) EventBus.getDefault().post(LecturePlayEvent(url))
        }
        holder.ivLectureOptions.setOnClickListener {
            VideoLectureListActivity.lectureListInterface.onOptions(lecture)
        }
    }
}
