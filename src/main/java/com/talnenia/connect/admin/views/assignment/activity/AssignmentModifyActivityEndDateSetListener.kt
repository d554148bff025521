/*
 * Handles the end date chosen on the modify-assignment screen in two steps. First the picked date
 * is written into the Calendar it is given. Then a time picker opens, and once a time is set, the
 * Calendar is shown in the text view and stored in activity.end. If the time picker is cancelled,
 * the Calendar keeps the new date but the text and activity.end stay unchanged.
 */
package com.talnenia.connect.admin.views.assignment.activity

internal class AssignmentModifyActivityEndDateSetListener(
    private val activity: AssignmentModifyActivity,
    private val calendar: java.util.Calendar,
    private val dateTimeIn: com.talnenia.connect.customviews.RegularTextView
) : android.app.DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: android.widget.DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The Calendar is passed in rather than created here, so every pick changes the caller's
        // own instance.
        calendar.set(java.util.Calendar.YEAR, year)
        calendar.set(java.util.Calendar.MONTH, monthOfYear)
        calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth)

        val timeSetListener = object : android.app.TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: android.widget.TimePicker, hourOfDay: Int, minute: Int) {
                calendar.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(java.util.Calendar.MINUTE, minute)

                // This is the short display form with a two-digit year. Neither formatter sets a
                // time zone, so the shown and stored values agree.
                val format = java.text.SimpleDateFormat("yy-MM-dd HH:mm")
                dateTimeIn.text = format.format(calendar.time)

                // Builds the stored form without a zone or offset suffix. For example, picking
                // 14:05 puts "T14:05" in activity.end.
                val format2 = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val date = format2.format(calendar.time)
                activity.end = date
            }
        }

        // The picker opens in 12-hour mode, because the last argument is false, and starts at the
        // Calendar's current hour and minute.
        android.app.TimePickerDialog(activity, timeSetListener, calendar.get(java.util.Calendar.HOUR_OF_DAY), calendar.get(java.util.Calendar.MINUTE), false).show()
    }
}
