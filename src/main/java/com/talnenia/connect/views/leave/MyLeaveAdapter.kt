/*
 * Shows a list of the user's leave requests in a RecyclerView. Only `list[0].response` is read, so
 * the outer list must hold at least one element with a non-null `response`; otherwise the `!!`
 * throws. Each row shows the date range, the reason and a status icon.
 */
package com.talnenia.connect.views.leave

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.leave.RespMyLeave

class MyLeaveAdapter(
    val context: Context,
    val list: List<RespMyLeave>
):RecyclerView.Adapter<MyLeaveAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(com.alvalix.talnenia.R.layout.my_leave_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The row count is the size of the first element's `response` list. An empty outer list
        // throws here.
        return list[0].response!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.i("position",position.toString())
        if(!list[0].response!![position].from.isNullOrBlank() && !list[0].response!![position].to.isNullOrBlank() ){
            // Keeps the first ten characters of each date, such as the yyyy-MM-dd prefix of a
            // longer timestamp. A value shorter than ten characters throws.
            holder.tvDate.text = list[0].response!![position].from!!.substring(0,10)+ " to " + list[0].response!![position].to!!.substring(0,10)}
        if(!list[0].response!![position].reason.isNullOrBlank() ){
            holder.tvHeading.text = list[0].response!![position].reason
        }
        if(!list[0].response!![position].status.isNullOrBlank()){
            // Status "0" shows a timer icon, "1" a check icon and "2" a cancel icon. Any other
            // value leaves the icon unchanged.
            if(list[0].response!![position].status == "0"){
                holder.tvStatus.setImageDrawable(ContextCompat.getDrawable(context, com.alvalix.talnenia.R.drawable.ic_timer))
            }
            if(list[0].response!![position].status == "1"){
                holder.tvStatus.setImageDrawable(ContextCompat.getDrawable(context, com.alvalix.talnenia.R.drawable.ic_check_circle_24_px))
            }
            if(list[0].response!![position].status == "2"){
                holder.tvStatus.setImageDrawable(ContextCompat.getDrawable(context, com.alvalix.talnenia.R.drawable.ic_cancel_24_px_1))
            }
        }

    }

    class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once per holder and reused each time it is bound.
         */
        val tvDate = itemView.findViewById<TextView>(com.alvalix.talnenia.R.id.tvDate)
        val tvHeading = itemView.findViewById<TextView>(com.alvalix.talnenia.R.id.tvHeading)
        val tvStatus = itemView.findViewById<ImageView>(com.alvalix.talnenia.R.id.tvStatus)
    }
}
