/*
 * Collects a quiz start in two steps. onDateSet writes the date into both the shared calendar and
 * activity.startCalendar, then opens a time dialog whose choice completes calendar and sets
 * activity.start.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker

import com.talnenia.connect.customviews.RegularTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Stores the picked start date, then asks for the time, shows the result
 * and hands it to the activity as a UTC timestamp.
 */
internal class EditQuizActivityStartDateSetListener(private val activity: EditQuizActivity, private val calendar: Calendar, private val dateTimeIn: RegularTextView) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        // DatePicker months and Calendar.MONTH are both zero-based, so month passes through
        // unchanged.
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        activity.startCalendar.set(Calendar.YEAR, year)
        activity.startCalendar.set(Calendar.MONTH, month)
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val myTimeListener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                calendar.set(Calendar.HOUR_OF_DAY,hourOfDay)
                calendar.set(Calendar.MINUTE,minute)
                val simpleDateFormat = SimpleDateFormat("yy-MM-dd HH:mm")
                dateTimeIn.text = simpleDateFormat.format(calendar.time)
                val startDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // Formatting the picked instant in UTC shifts the wall time; for example, 03:00
                // picked on a UTC+05:30 device becomes 21:30:00 of the previous day.
                startDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val format = startDateFormat.format(calendar.time)
                activity.start = format
            }
        }
        // The dialog opens in 12-hour mode at calendar's current hour and minute. Dismissing it
        // skips onTimeSet, which leaves the label and activity.start unchanged although the date
        // is already written.
        TimePickerDialog(activity, myTimeListener, calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), false).show()
    }
}
