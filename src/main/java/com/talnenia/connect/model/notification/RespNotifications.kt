/*
 * Wraps a single optional message string that defaults to null.
 */
package com.talnenia.connect.model.notification

data class RespNotifications(
    val message: String? = null
)
