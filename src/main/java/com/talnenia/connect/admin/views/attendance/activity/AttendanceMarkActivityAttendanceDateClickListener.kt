/*
 * Opens a Material date picker for the attendance date. The picker is capped at a shifted current
 * time and starts on activity.startDate. Confirming a date updates the activity's stored date and
 * the text field, then starts the batch-wise attendance fetch.
 */
package com.talnenia.connect.admin.views.attendance.activity

import android.view.View
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.utils.MyOnlyPastDatesValidator
import com.talnenia.connect.utils.getDate_yyyy_MM_dd
import java.util.Calendar

class AttendanceMarkActivityAttendanceDateClickListener(private val activity: AttendanceMarkActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val calendar = Calendar.getInstance()
        // 19800000 ms is a +5:30 offset
        val currentDay = calendar.timeInMillis + 19800000
        // The same currentDay value sets the end of the picker's range and is passed to
        // MyOnlyPastDatesValidator.
        val calendarConstraintsBuilder = CalendarConstraints.Builder()
            .setEnd(currentDay)
            .setValidator(
                MyOnlyPastDatesValidator(
                    currentDay
                )
            )
        // The picker starts on activity.startDate, so reopening it shows the last date that was
        // confirmed.
        val materialDateBuilder = MaterialDatePicker.Builder.datePicker()
            .setSelection(activity.startDate)
            .setCalendarConstraints(calendarConstraintsBuilder.build())

        // A new picker is built on every click, so the constraints are worked out again from the
        // current time each time.
        val materialDatePicker = materialDateBuilder.build()
        materialDatePicker.show(activity.supportFragmentManager, "DATE PICKER")

        // The listener is added after show but runs only when the positive button is pressed
        // later. A dismissal leaves the activity unchanged.
        materialDatePicker.addOnPositiveButtonClickListener {
            // Keeps the raw selection in milliseconds so it can be used as the starting selection
            // next time.
            activity.startDate = it
            activity.attendanceDate = getDate_yyyy_MM_dd(it)
            activity.findViewById<TextInputEditText>(R.id.etAttendanceDate)
                .setText(activity.attendanceDate)

            // Called last, after startDate, attendanceDate and the text field have all been
            // updated.
            activity.callFetchBatchWiseAttendanceAPI()
        }
    }
}
