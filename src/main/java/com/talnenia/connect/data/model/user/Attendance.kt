/*
 * Gson model pairing a date string with a present flag, false by default.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class Attendance(
    @SerializedName("date")
    val date: String = "",
    @SerializedName("present")
    val present: Boolean = false
)
