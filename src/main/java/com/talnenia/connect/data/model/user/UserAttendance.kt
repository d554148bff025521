/*
 * Gson model pairing a user id with that user's attendance list, which is exposed read-only
 * through getAttendance.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class UserAttendance(
        @SerializedName("attendance")
        private val attendance: List<Attendance> = listOf(),
        @SerializedName("userId")
        val userId: String = ""
) {
    fun getAttendance(): List<Attendance> = attendance
}
