/*
 * An adapter that shows each attempt's 1-based sequence number and its creation time in the
 * device's time zone. Only the analysis icon is clickable, and it reports the row's adapter
 * position to the listener, which maps it back to an attempt.
 */
package com.talnenia.connect.ui.parent.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.quizmodel.RespAttempList
import com.talnenia.connect.utils.ChapterSelectListner
import java.text.SimpleDateFormat
import java.util.TimeZone

class ShowAttemptsAdapter(val context: Context, val list: List<RespAttempList>,private val mListner: ChapterSelectListner):RecyclerView.Adapter<ShowAttemptsAdapter.ViewHolder>() {
    /**
     * The views are looked up once per holder rather than on every bind.
     */
    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val tvSeqNo = itemView.findViewById<TextView>(R.id.tvSeqNo)
        val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
        val btShowAnalysis = itemView.findViewById<ImageView>(R.id.tvShowAnalysis)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.show_attempts_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 shows as "1".
        holder.tvSeqNo.text = (position+1).toString()
        // A null created_at sets null text, so the date cell shows empty.
        holder.tvDate.text = list[position].created_at?.let { getDate(it) }

        holder.btShowAnalysis.setOnClickListener {
            // This passes the position captured when the row was bound.
            mListner.click(position)
        }
    }

    /**
     * The timestamp is read as UTC and written in device-local time. For example, 10:30 in UTC
     * shows as 16:00 on a device at UTC+5:30.
     */
    private fun getDate(ourDate: String): String {
        try {
            // parse reads from the start of the string and ignores any trailing text, so
            // fractional seconds or a zone suffix are dropped rather than rejected.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            parser.timeZone = TimeZone.getTimeZone("UTC")
            val date = parser.parse(ourDate)
            val formatter = SimpleDateFormat("dd-MM-yyyy  HH:mm")
            formatter.timeZone = TimeZone.getDefault()
            val output = formatter.format(date)
            return output
        } catch (e: Exception) {
           // Any text that cannot be parsed shows this fixed placeholder.
           return "00-00-0000 00:00"
        }

    }
}
