/*
 * Binds live-class items to rows showing the topic, the local start time and a stream label. The
 * label reads "Join Now" when the start is at most ten whole minutes away or already past, and
 * "Coming Soon" otherwise. Only a tap on "Join Now" passes the row position to the listener. The
 * label is computed at bind time, so it changes only when the row is rebound.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.zoom.ResponseItem
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.TimeUtility
import java.util.concurrent.TimeUnit

class FullLiveClassesAdapter(
    val context: Context,
    val list: List<ResponseItem>,
    val mListener: ChapterSelectListner
)  : RecyclerView.Adapter<FullLiveClassesAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.full_live_classes_adapter,
                parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvLName.text = list[position].topic

        // startsAt must not be null; the !! throws otherwise. Both times are turned into
        // milliseconds so they can be subtracted.
        val classTime = TimeUtility.convertTimeToMillisec(list[position].startsAt!!)
        val currentTime = TimeUtility.convertTimeToMillisec(TimeUtility.getCurrentDeviceTime())

        holder.tvStartTime.text = TimeUtility.getLocalFromUTC(list[position].startsAt!!)

        // Joining opens ten minutes before the class starts
        val minutes = TimeUnit.MILLISECONDS.toMinutes(classTime-currentTime)
        // toMinutes truncates toward zero. With the class at 10:30, a time of 10:15 gives 15 and
        // "Coming Soon", 10:19:30 gives 10 and "Join Now", and any time after 10:30 gives a
        // negative value and "Join Now".
        if(minutes>10){
            holder.tvStream.text = "Coming Soon"
        }
        else{
            holder.tvStream.text = "Join Now"
        }

        holder.tvStream.setOnClickListener {
            // The decision rests on the label text set above, so the click agrees with what the
            // user sees.
            if (holder.tvStream.text.toString().equals("Join Now")){
                // Passes the position captured when this row was bound.
                mListener.click(position)
            }

        }

    }

    class ViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){

        val tvStream = itemView.findViewById<TextView>(R.id.tvStream)
        val tvLName = itemView.findViewById<TextView>(R.id.tvLname)
        val tvStartTime = itemView.findViewById<TextView>(R.id.tvStartTime)
    }
}
