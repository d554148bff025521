/*
 * Lets the user pick an event's start date and then its time in two chained dialogs. The date is
 * copied both into the shared Calendar and into the activity's startCalendar, while the time goes
 * only into the shared Calendar. Once the time is confirmed, the text view shows the moment and
 * the activity's start field gets a longer format of it.
 */
package com.talnenia.connect.admin.views.events.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import com.talnenia.connect.customviews.RegularTextView
import java.text.SimpleDateFormat
import java.util.Calendar

internal class CreateAdminEventActivityStartDateSetListener(private val activity : CreateAdminEventActivity,  private val calendar : Calendar, private val dateTimeIn : RegularTextView) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The date fields change here even if the time dialog is later cancelled, which leaves the
        // calendar ahead of the text shown.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Only year, month and day are mirrored into startCalendar, so its hour and minute are not
        // touched by this listener.
        activity.startCalendar.set(Calendar.YEAR, year)
        activity.startCalendar.set(Calendar.MONTH, month)
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        val timeSetListener: TimePickerDialog.OnTimeSetListener = object : TimePickerDialog.OnTimeSetListener{
            override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                val dateTimeFormat = SimpleDateFormat("yy-MM-dd HH:mm")
                dateTimeIn.text = dateTimeFormat.format(calendar.time)
                val jsonDtFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

                // Picking 9:30 AM stores a string ending in T09:30 followed by the seconds the
                // calendar already held, because seconds are never reset here.
                activity.start = jsonDtFormat.format(calendar.time)
            }
        }

        TimePickerDialog(
            activity,
            timeSetListener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        ).show()
    }
}
