/*
 * Shows attendance records as RecyclerView rows built from the item_attendance layout, each with a
 * Present or Absent status and a reformatted timestamp. At bind time the adapter turns the
 * record's UTC timestamp string into display text through parseTimeFromString. That method then
 * calls formatDateToString with a fixed pattern and zone, and the holder only writes the finished
 * text into the row. Taps on a row pass its record to the callback given to the adapter.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.user.Attendance
import kotlinx.android.extensions.LayoutContainer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class AttendanceAdapter(private val repositories: List<Attendance>,
                        private val context: Context,
                        private val onClick: (Attendance) -> Unit) :
    RecyclerView.Adapter<AttendanceAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The date is reformatted on every bind, and the non-null assertion throws if a record's
        // date is null.
        holder.bindData(repositories[position], context, parseTimeFromString(repositories[position].date!!))
    }

    override fun getItemCount(): Int {
        return repositories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_attendance, parent, false),
            onClick
        )
    }

    class ViewHolder(override val containerView: View,
                     private val onClick: (Attendance) -> Unit) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The status branch sets both the label and its colour, so a recycled row never keeps the
         * other state's colour.
         */
        fun bindData(repository: Attendance, context: Context, day: String) {
            if (repository.present){
                containerView.findViewById<RegularTextView>(R.id.attendance_status_text).text = "Present"
                containerView.findViewById<RegularTextView>(R.id.attendance_status_text).setTextColor(ContextCompat.getColor(context,R.color.correct_color))
            }else{
                containerView.findViewById<RegularTextView>(R.id.attendance_status_text).text = "Absent"
                containerView.findViewById<RegularTextView>(R.id.attendance_status_text).setTextColor(ContextCompat.getColor(context,R.color.incorrect_color))
            }

            containerView.findViewById<RegularTextView>(R.id.date_text).text = day
            containerView.setOnClickListener { onClick(repository) }
        }
    }
    /**
     * Turns a UTC timestamp with milliseconds and a literal Z into display text in the "IST" zone.
     * For example, a time of 10:00:00.000 comes out as 03:30:00 PM, five and a half hours later.
     */
    fun parseTimeFromString(time: String): String {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        parser.timeZone = TimeZone.getTimeZone("UTC")
        // This text is returned unchanged when parsing throws a ParseException, so the row shows
        // it instead of a date.
        var formattedDate = "Error parsing date"
        try {
            val date = parser.parse(time)
            // The long run of spaces in the pattern is copied into the output between the date and
            // the time.
            formattedDate = formatDateToString(date, "dd-MMM-yyyy       hh:mm:ss a", "IST")
        } catch (e: ParseException) {
        }
        return formattedDate
    }

    /**
     * Formats a date with the given pattern in the named zone, with the device zone used when the
     * name is blank.
     */
    fun formatDateToString(date: Date?, format: String, myTimeZone: String): String {
        val formatter = SimpleDateFormat(format)
        var timeZone: String? = myTimeZone
        // A blank zone name falls back to the device's default zone
        if (myTimeZone.trim { it <= ' ' }.isEmpty()) {
            val tmpCal = Calendar.getInstance()
            val tzi = tmpCal.timeZone
            timeZone = tzi.id
        }
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
        formatter.timeZone = TimeZone.getTimeZone(timeZone)
        return formatter.format(date)
    }
}
