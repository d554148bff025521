/*
 * Feeds a RecyclerView with user notifications. onCreateViewHolder inflates one row layout, and
 * ViewHolder looks up its three views once per row. onBindViewHolder then copies the title,
 * message body and creation time from the list entry at the given position.
 */
package com.talnenia.connect.views.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.talnenia.connect.model.notification.RespUserNotification
import com.talnenia.connect.utils.TimeUtility

class NotificationListAdapter(val context: Context, val list:List<RespUserNotification>) :

    RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.notification_adapter,parent,false)
        return ViewHolder(view)
    }

    /**
     * The adapter keeps the list reference it was given, and getItemCount reports its size, so
     * every position passed here indexes a valid entry.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = list[position].title
        // createdAt must be non-null here, because the !! assertion throws otherwise; the
        // converted millisecond value becomes the reference the view measures relative time from.
        holder.timestamp.setReferenceTime(TimeUtility.convertTimeToMillisec(list[position].createdAt!!))
        holder.tvDesc.text = list[position].messageBody
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Views are looked up once per inflated row, so recycled rows reuse these references instead
     * of searching the view tree on every bind.
     */
    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        val tvTitle : TextView = itemView.findViewById(R.id.tvTitle)
        val timestamp : RelativeTimeTextView =  itemView.findViewById(R.id.timestamp)
        val tvDesc : TextView = itemView.findViewById(R.id.tvDesc)

    }
}
