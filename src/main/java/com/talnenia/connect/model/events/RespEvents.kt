/*
 * Holds one event as nullable strings, with start and end times kept as unparsed text.
 */
package com.talnenia.connect.model.events

data class RespEvents (
    val scheduleStart : String? = null,
    val color : String? = null,
    val description : String? = null,
    val scheduleEnd : String? = null,
    val type : String? = null,
    val title : String? = null
)
