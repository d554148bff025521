/*
 * Holds the paid-student items read from a JSON response through Gson.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class RespRevenueFromStudent(
    @SerializedName("totalPaidStudents")
    val totalPaidStudents: List<TotalPaidStudentsItem>? = null
)
