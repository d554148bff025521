/*
 * Binds scheduled lectures to rows showing topic, time, weekday, month and day, all parsed by
 * TimeUtility from each item's startsAt. The first row is marked as up next. Each row's button
 * reads Coming Soon or Join Now depending on the minutes left before the start, and only a Join
 * Now tap passes the row position to the supplied ChapterSelectListner.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.zoom.RespAllZoomLecture
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.TimeUtility
import java.util.concurrent.TimeUnit

class LiveClassesAdapter (val context: Context, val list: List<RespAllZoomLecture>, val mListener: ChapterSelectListner) : RecyclerView.Adapter<LiveClassesAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_classes_adapter,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvLName.text=list[position].topic
        // startsAt must be non-null, since every date field is parsed from its string form.
        holder.time.text= TimeUtility.getTime(list[position].startsAt!!.toString())
        holder.dayName.text= TimeUtility.getDayNameFromUTC(list[position].startsAt!!.toString())
        holder.tvMonth.text= TimeUtility.getMonthNameFromUTC(list[position].startsAt!!.toString())
        holder.dayOfMonth.text= TimeUtility.getDateFromUTC(list[position].startsAt!!.toString())
        val endTimemillisec = TimeUtility.convertTimeToMillisec(list[position].startsAt!!.toString())
        val currentTimemillisec = TimeUtility.convertTimeToMillisec(TimeUtility.getCurrentDeviceTime())

        // Only position 0 shows the up-next label, and the else branch hides it again on recycled
        // holders.
        if (position==0){
            holder.upNext.visibility=View.VISIBLE
        }else{
            holder.upNext.visibility=View.GONE

        }
        // This is the number of whole minutes from now until the start. For example, 25 minutes
        // ahead gives 25 and shows Coming Soon, while 8 minutes ahead or a start already past (a
        // negative value) shows Join Now.
        val endToCurrentTime=TimeUnit.MILLISECONDS.toMinutes(endTimemillisec-currentTimemillisec)
        if (endToCurrentTime>10){
            holder.tvStream.text="Coming Soon"
        }else{
            holder.tvStream.text="Join Now"
        }
        holder.tvStream.setOnClickListener {
            // Whether a tap counts depends on the label set at bind time. It is not recomputed
            // when the button is clicked, so a row stays Coming Soon until it is rebound.
            if (holder.tvStream.text.toString()=="Join Now") {
                mListener.click(position)
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStream=itemView.findViewById(R.id.tvStream) as TextView//Join Now, Coming Soon etc
        val tvLName=itemView.findViewById(R.id.tvLName) as TextView
        val tvMonth=itemView.findViewById(R.id.tvLiveMonth) as TextView
        val dayOfMonth=itemView.findViewById(R.id.tvLiveDay) as TextView
        val dayName=itemView.findViewById(R.id.tvDayName) as TextView
        val time=itemView.findViewById(R.id.tvLiveTime) as TextView
        val upNext=itemView.findViewById(R.id.tvUpNext) as TextView

    }

}
