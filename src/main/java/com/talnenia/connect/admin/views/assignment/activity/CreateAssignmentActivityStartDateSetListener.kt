/*
 * Handles the start date chosen on the create-assignment screen. The date goes into both the given
 * Calendar and activity.startCalendar, then a 12-hour time picker opens, starting at the given
 * Calendar's hour and minute. Setting a time shows the local value in the text view and passes a
 * UTC string to activity.setStart. Cancelling leaves both calendars with the new date but sends
 * nothing.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import com.talnenia.connect.customviews.RegularTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

internal class CreateAssignmentActivityStartDateSetListener(private val activity: CreateAssignmentActivity, private val calendar: Calendar, private val dateTimeIn: RegularTextView) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Only the date is copied into activity.startCalendar. The hour and minute picked next go
        // into the given Calendar alone.
        activity.startCalendar.set(Calendar.YEAR, year)
        activity.startCalendar.set(Calendar.MONTH, monthOfYear)
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        TimePickerDialog(activity, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                val myFormat = "yy-MM-dd HH:mm"
                val sdf = SimpleDateFormat(myFormat)
                // The display form is in the device's default time zone.
                dateTimeIn.text = sdf.format(calendar.time)
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // The stored value is converted to UTC while the displayed one is not. At +05:30,
                // picking 10:15 shows 10:15 but passes "T04:45" to setStart.
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val dateValue = formatter.format(calendar.time)
                activity.setStart(dateValue)
            }
        }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], false).show()
    }

}
