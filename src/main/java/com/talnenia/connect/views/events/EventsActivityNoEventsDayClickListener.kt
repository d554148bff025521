/*
 * Used when the fetch returned no events. It still reads the tapped cell's date from
 * HwAdapter.day_string and calls getPositionList, which returns without a dialog for a day with no
 * events.
 */
package com.talnenia.connect.views.events

import android.view.View
import android.widget.AdapterView

internal class EventsActivityNoEventsDayClickListener(private val observer: EventsActivityEventsObserver) : AdapterView.OnItemClickListener {

    override fun onItemClick(av: AdapterView<*>, v: View, position: Int, id: Long) {
        val dayPressed = HwAdapter.day_string[position]
        val hwAdapter = av.adapter as HwAdapter
        hwAdapter.getPositionList(dayPressed, observer.activity)
    }
}
