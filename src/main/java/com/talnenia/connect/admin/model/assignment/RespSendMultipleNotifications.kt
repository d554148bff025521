/*
 * Gson copies the JSON "message" key into message; it stays null otherwise.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class RespSendMultipleNotifications(
    @SerializedName("message")
    val message: String? = null
)
