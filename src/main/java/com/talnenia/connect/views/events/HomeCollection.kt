package com.talnenia.connect.views.events

/**
 * One event on one day of the events calendar: [date] is "yyyy-MM-dd"; [name] is the event's type,
 * [subject] its title and [description] its text. [date_collection_arr] holds the days of every event
 * fetched, which [HwAdapter] marks on the calendar.
 */
class HomeCollection(
    @JvmField var date: String = "",
    @JvmField var name: String? = "",
    @JvmField var subject: String? = "",
    @JvmField var description: String? = ""
) {
    companion object {
        @JvmField
        var date_collection_arr: ArrayList<HomeCollection> = ArrayList()
    }
}
