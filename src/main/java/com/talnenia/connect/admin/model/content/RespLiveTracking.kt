/*
 * Wraps the users entry of a live-tracking reply; it stays null if that key is absent.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

data class RespLiveTracking(
    @SerializedName("users")
    val users: Users? = null
)
