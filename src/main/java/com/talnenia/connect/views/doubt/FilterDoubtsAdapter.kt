/*
 * Shows a row of Batche names as filter chips and highlights the selected ones with
 * all_time_bubble and white text. All other chips get attendance_bubble and mainblue text. A chip
 * is highlighted if it is the one last recorded in pos, or if its id matches any of three filter
 * values stored in Prefs. Tapping a chip stores its position and reports its id and position to
 * DoubtsFilterListner. The tap itself triggers no redraw, so the highlight moves only after
 * upDateList or another notify call rebinds the rows.
 */
package com.talnenia.connect.views.doubt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche

class FilterDoubtsAdapter(val context: Context, val list: List<Batche>, val listner: DoubtsFilterListner) :
    RecyclerView.Adapter<FilterDoubtsAdapter.ViewHolder>() {

    /**
     * Position of the tapped or passed-in chip; -1 means none is selected yet. Rows other than pos
     * still go through the Prefs checks below.
     */
    var pos = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_doubts_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // These are read again on every bind and are empty strings when a key is unset, so a
        // change in Prefs shows up on the next rebind.
        var firstSubjetId = Prefs.getString("subject_filter", "")
        var chaptereFilter = Prefs.getString("chapter_filter", "")
        var sortFilter = Prefs.getString("sortfilter", "")


        holder.tvText.text = list[position].name

        // This row wins outright when it is the selected one. Example: with pos = 2 and row 0's id
        // equal to chapter_filter, rows 2 and 0 are both highlighted, row 2 here and row 0 in the
        // Prefs branch.
        if (pos != -1 && pos == position) {
            if (pos == position) {
                holder.tvText.setBackgroundResource(R.drawable.all_time_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                holder.tvText.setBackgroundResource(R.drawable.attendance_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.mainblue))
            }
        } else if (Prefs.getString("subject_filter", "").isBlank() &&
            Prefs.getString("chapter_filter", "").isBlank() &&
            Prefs.getString("sortfilter", "").isBlank()
        ) {
            holder.tvText.setBackgroundResource(R.drawable.attendance_bubble)
            holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.mainblue))
        } else {
            // Any of the three stored values can match a row's id, so several rows can be
            // highlighted at the same time.
            if (list[position].id == firstSubjetId) {
                holder.tvText.setBackgroundResource(R.drawable.all_time_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else if (list[position].id == chaptereFilter) {
                holder.tvText.setBackgroundResource(R.drawable.all_time_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else if (list[position].id == sortFilter) {
                holder.tvText.setBackgroundResource(R.drawable.all_time_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                holder.tvText.setBackgroundResource(R.drawable.attendance_bubble)
                holder.tvText.setTextColor(ContextCompat.getColor(context, R.color.mainblue))
            }
        }
        // The listener is reassigned on each bind and keeps the position from that bind.
        holder.tvText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pos = position
                listner.click(list[position].id, position)
            }
        })

    }

    /**
     * Redraws every row, not just one, because the chip that was highlighted before also has to
     * drop its selected style.
     */
    fun upDateList(p: Int) {
        pos = p
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText = itemView.findViewById<TextView>(R.id.tvText)
    }
}
