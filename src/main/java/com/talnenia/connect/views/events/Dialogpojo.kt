package com.talnenia.connect.views.events

/** One row of the events-of-a-day dialog ([DialogAdaptorStudent]): type, title and description of an event. */
class Dialogpojo {
    var titles: String? = null
    var subjects: String? = null
    var descripts: String? = null
}
