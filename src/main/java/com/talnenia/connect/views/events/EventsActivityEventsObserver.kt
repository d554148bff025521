/*
 * Builds the EventsActivity month calendar from a fetched event list. Every event with a non-blank
 * start and end adds one HomeCollection to the shared HomeCollection.date_collection_arr for each
 * date that the activity's getDates returns for its range. Events missing either end are skipped.
 * The calendar is then reset to the current month, a new HwAdapter goes on the grid, the month
 * title is set, and the day click and the previous and next buttons are wired through this
 * observer. A null list changes nothing.
 */
package com.talnenia.connect.views.events

import android.util.Log
import android.widget.GridView
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.talnenia.connect.model.events.RespEvents
import java.util.Calendar
import java.util.GregorianCalendar

internal class EventsActivityEventsObserver(
    val eventsActivity: EventsActivity,
    val gridview: GridView,
    val previous: ImageButton,
    val next: ImageButton
) : Observer<List<RespEvents>> {
    /**
     * Alias of eventsActivity that the click listeners read.
     */
    val activity: EventsActivity get() = eventsActivity

    override fun onChanged(resp: List<RespEvents>?) {
        if (resp != null) {

            // A new list replaces the old one on each non-null emission, so days from an earlier
            // response drop out; the HwAdapter below gets this same list.
            HomeCollection.date_collection_arr = ArrayList<HomeCollection>()
            if (resp.isNotEmpty()) {
                for (i in resp.indices) {

                    // Each event is added once for every day between its start and end date
                    if (!resp[i].scheduleStart.isNullOrBlank() && !resp[i].scheduleEnd.isNullOrBlank()) {
                        // take(10) keeps the first ten characters, the length of a "yyyy-MM-dd"
                        // date, which is how HwAdapter and getPositionList compare days.
                        val dates = eventsActivity.getDates(
                            eventsActivity.utils.getDateFromUtc(resp[i].scheduleStart!!).take(10),
                            eventsActivity.utils.getDateFromUtc(resp[i].scheduleEnd!!).take(10)
                        )
                        Log.i("eventfailed", i.toString())
                        if (!dates.isNullOrEmpty()) {
                            for (j in dates.indices) {
                                Log.i("HomeCollection", j.toString())
                                HomeCollection.date_collection_arr.add(
                                    HomeCollection(
                                        dates[j].take(10),
                                        resp[i].type,
                                        resp[i].title,
                                        resp[i].description
                                    )
                                )

                            }
                        }
                    }

                }

                eventsActivity.cal_month = Calendar.getInstance() as GregorianCalendar
                // The clone is taken before HwAdapter's init sets cal_month to day 1, so
                // cal_month_copy keeps today's day of month.
                eventsActivity.cal_month_copy = eventsActivity.cal_month.clone() as GregorianCalendar
                eventsActivity.hwAdapter = HwAdapter(
                    eventsActivity, eventsActivity.cal_month,
                    HomeCollection.date_collection_arr
                )
                gridview.adapter = eventsActivity.hwAdapter

                gridview.onItemClickListener = EventsActivityDayClickListener(this)
                eventsActivity.tv_month = eventsActivity.findViewById(R.id.tv_month)
                eventsActivity.tv_month?.text =
                    android.text.format.DateFormat.format("MMMM yyyy", eventsActivity.cal_month)


            } else {
                eventsActivity.cal_month = Calendar.getInstance() as GregorianCalendar
                eventsActivity.cal_month_copy = eventsActivity.cal_month.clone() as GregorianCalendar
                eventsActivity.hwAdapter = HwAdapter(
                    eventsActivity, eventsActivity.cal_month,
                    HomeCollection.date_collection_arr
                )
                gridview.adapter = eventsActivity.hwAdapter

                // This branch differs from the one above only in the listener class and the "No
                // events found" snackbar.
                gridview.onItemClickListener = EventsActivityNoEventsDayClickListener(this)
                eventsActivity.tv_month = eventsActivity.findViewById(R.id.tv_month)
                eventsActivity.tv_month?.text =
                    android.text.format.DateFormat.format("MMMM yyyy", eventsActivity.cal_month)
                eventsActivity.utils.showSnack("No events found", eventsActivity.findViewById(R.id.ll_event))
            }

            // The month buttons are wired after either branch and again on every non-null
            // emission.
            previous.setOnClickListener(EventsActivityPreviousMonthClickListener(this))
            next.setOnClickListener(EventsActivityNextMonthClickListener(this))
        }
    }
}
