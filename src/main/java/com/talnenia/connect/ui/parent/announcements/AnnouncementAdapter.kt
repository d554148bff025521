/*
 * Binds announcements to rows in the order it is given; any sorting is left to the caller. Each
 * row shows the content, a priority label only on priority items, and a relative time taken from
 * createdAt. The time is hidden when createdAt is blank.
 */
package com.talnenia.connect.ui.parent.announcements

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.utils.TimeUtility

/** Rows of the batch's announcements: the text, how long ago it was posted, and a mark on priority ones. */
class AnnouncementAdapter(val context: Context, val list: List<Announcement>) :
    RecyclerView.Adapter<AnnouncementAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_announcement, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val announcement = list[position]
        holder.content.text = announcement.content
        // Visibility is set in every case because a recycled row keeps the previous item's state.
        holder.priority.visibility = if (announcement.priority) View.VISIBLE else View.GONE
        // A blank createdAt hides the time instead of converting it.
        if (announcement.createdAt.isNotBlank()) {
            holder.time.visibility = View.VISIBLE
            // TimeUtility turns the text timestamp into milliseconds, and the view displays the
            // time elapsed since that reference.
            holder.time.setReferenceTime(TimeUtility.convertTimeToMillisec(announcement.createdAt))
        } else {
            holder.time.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView = itemView.findViewById(R.id.tvAnnouncementContent)
        val priority: TextView = itemView.findViewById(R.id.tvAnnouncementPriority)
        val time: RelativeTimeTextView = itemView.findViewById(R.id.tvAnnouncementTime)
    }
}
