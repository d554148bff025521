/*
 * Moves the events calendar one month forward through the activity's setNextMonth and
 * refreshCalendar, except at the upper bound, where a toast is shown instead.
 */
package com.talnenia.connect.views.events

import android.view.View
import android.widget.Toast
import java.util.GregorianCalendar

internal class EventsActivityNextMonthClickListener(private val observer: EventsActivityEventsObserver) : View.OnClickListener {

    override fun onClick(v: View) {
        // Calendar.MONTH is zero-based, so the bound is June 2018.
        if (observer.activity.cal_month.get(GregorianCalendar.MONTH) == 5 && observer.activity.cal_month.get(GregorianCalendar.YEAR) == 2018)
            Toast.makeText(observer.activity, "Event Detail is available for current session only.", Toast.LENGTH_SHORT).show()
        else {
            observer.activity.setNextMonth()
            observer.activity.refreshCalendar()
        }
    }
}
