/*
 * Opens a date-range picker for the fee statistics screen. It first fills in a default range, then
 * limits the picker to past dates. When the user confirms, it stores the chosen start and end in
 * the activity, writes the formatted range into the date field and asks the activity to reload its
 * fee list.
 */
package com.talnenia.connect.admin.views.feestats.activity

import android.view.View
import androidx.core.util.Pair
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.utils.MyOnlyPastDatesValidator
import com.talnenia.connect.utils.getFormattedDate
import java.util.Calendar

internal class FeeStatsActivityDateRangeClickListener(private val activity: FeeStatsActivity): View.OnClickListener {
    override fun onClick(view: View) {
        val calendar = Calendar.getInstance()
        // The current time is shifted forward by 5.5 hours, which is 19,800,000 ms, and that
        // shifted value serves both as the default end date and as the picker's upper limit.
        val timeInMilliseconds = calendar.timeInMillis + (5.5 * 60 * 60 * 1000).toLong()
        // If end date is not explicitly set, set it to current date
        if (activity.endDate == 0L) activity.endDate = timeInMilliseconds
        // A zero start date counts as unset. Adding -30 to DAY_OF_WEEK moves the calendar 30 days
        // back, and the same 5.5-hour shift is then applied to that earlier moment.
        if (activity.startDate == 0L) {
            calendar.add(Calendar.DAY_OF_WEEK, -30)
            activity.startDate = calendar.timeInMillis + (5.5 * 60 * 60 * 1000).toLong()
        }
        // Adding constraint to disable selecting further dates from current date
        val constraints = CalendarConstraints.Builder()
            .setEnd(timeInMilliseconds)
            .setValidator(MyOnlyPastDatesValidator(timeInMilliseconds))
            .build()

        val builder = MaterialDatePicker.Builder.dateRangePicker()
        // The picker opens showing the current range, which is either the defaults set above or
        // the range last confirmed.
        builder.setSelection(Pair(activity.startDate, activity.endDate))
        builder.setCalendarConstraints(constraints)
        val datePicker = builder.build()

        // The tag is just the picker's string form. The confirm listener is attached after show,
        // which still works because a confirmation can only come from a later user action.
        datePicker.show(activity.supportFragmentManager, datePicker.toString())

        datePicker.addOnPositiveButtonClickListener(object :
            MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
            override fun onPositiveButtonClick(selection: Pair<Long, Long>) {
                // A missing end of the pair becomes 0L, which the next click treats as unset and
                // replaces with the default.
                activity.startDate = selection.first ?: 0L
                activity.endDate = selection.second ?: 0L
                val formattedDate: String
                // A range of a single day is shown as one date instead of the same date repeated
                // on both sides of the dash.
                if (activity.startDate == activity.endDate) {
                    formattedDate = getFormattedDate(activity.startDate)
                    activity.findViewById<TextInputEditText>(R.id.etDateRangeAdminFeesStat).setText(formattedDate)
                } else {
                    formattedDate =
                        getFormattedDate(activity.startDate) + " - " + getFormattedDate(activity.endDate)
                    activity.findViewById<TextInputEditText>(R.id.etDateRangeAdminFeesStat).setText(formattedDate)
                }
                // The list is reloaded only after both dates and the text field have been updated,
                // so the reload reads the new range.
                activity.populateStudentFeesList()
            }
        })
    }
}
