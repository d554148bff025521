/*
 * Carries a nullable list of strings under events, null unless set.
 */
package com.talnenia.connect.admin.model.event

data class ReqDeleteEvent(
    var events: List<String>? = null
    )
