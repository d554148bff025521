/*
 * Holds an optional message string, left null when none is given.
 */
package com.talnenia.connect.admin.model.event

data class RespDeleteEvent(
    val message: String? = null
)
