/*
 * Binds a list of batch attendance records to card rows in a RecyclerView. Each row shows the
 * batch name, total, attended and missed counts, and an attendance percentage coloured by band.
 * The percentage comes from fDiv in onBindViewHolder, and the ViewHolder keeps the row's original
 * text colours so a rebind can restore them. A tap on a row passes its position to the supplied
 * listener, which decides what happens next.
 */
package com.talnenia.connect.views.attendance

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.attendance.RespAttendanceBatch
import com.talnenia.connect.utils.ChapterSelectListner
import java.math.RoundingMode
import java.text.DecimalFormat

class AttendanceBatchAdapter (
    val context: Context,
    val list: List<RespAttendanceBatch>,
    private val mListner: ChapterSelectListner
    ): RecyclerView.Adapter<AttendanceBatchAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_attendance_batch,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Both present and total must be non-null, because the !! makes binding throw otherwise.
        var attnd = list[position].present!!.toInt()
        var total = list[position].total!!.toInt()
        var percent = fDiv(attnd,total)*100


        // Long decimal strings are cut to four characters: present 5 of total 6 gives
        // 83.33333333333334, shown as 83.3%, while 50 of 100 gives 50.0, shown unchanged.
        if (percent.toString().length> 3){
            holder.progress.text = percent.toString().take(4)+"%"
        }else{
            holder.progress.text = percent.toString()+"%"
        }


        holder.tvTotal.text ="Total - "+list[position].total
        // There are three bands: below 75 gets one fixed colour, 75 up to but not including 80
        // gets another, and 80 or more gets the layout's default, so 77.0 takes the middle colour.
        if (percent>=75){
            if (percent<80){
                holder.progress.setTextColor(Color.parseColor("#ffda2d"))
            } else {
                holder.progress.setTextColor(holder.defaultProgressColors)
            }
        }else if (percent<75 ){
            holder.progress.setTextColor(Color.parseColor("#ff7e62"))
        }

        holder.batchName.text = list[position].batch
        holder.tvAttended.text ="Attended - "+list[position].present
        // Missed is derived as total minus present rather than read from the record.
        holder.tvMissed.text ="Missed - "+ (list[position].total!! - list[position].present!!).toString()

        // The lambda captures the position passed to this bind, so a click reports that index into
        // list.
        holder.batchAttendanceLayout.setOnClickListener{
            mListner.click(position)
        }
    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val batchAttendanceLayout: RelativeLayout = itemView.findViewById(R.id.batchattendancelayout)
        val progress: TextView = itemView.findViewById(R.id.attPercent)
        /**
         * This is read once at creation, before any bind recolours the text, so a recycled row
         * that moves into the top band gets its layout colour back instead of a leftover band
         * colour.
         */
        val defaultProgressColors = progress.textColors
        val batchName: TextView = itemView.findViewById(R.id.batchName)
        val card:androidx.cardview.widget.CardView = itemView.findViewById(R.id.card_three)
        val tvTotal: TextView = itemView.findViewById(R.id.tvTotal)
        val tvAttended: TextView = itemView.findViewById(R.id.tvAttended)
        val tvMissed: TextView = itemView.findViewById(R.id.tvMissed)
    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", java.text.DecimalFormatSymbols(java.util.Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    private fun fDiv(attnd:Int,total:Int):Double{
        val double_attnd = attnd.toDouble()
        val double_total = total.toDouble()
        return (double_attnd/double_total)
    }
}
