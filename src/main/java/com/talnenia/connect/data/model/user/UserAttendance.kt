package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class UserAttendance(
        @SerializedName("attendance")
        val attendance: List<Attendance> = listOf(),
        @SerializedName("userId")
        val userId: String = ""
)
