/*
 * Pairs a list of attendance ids with one present flag, defaulting to empty and false.
 */
package com.talnenia.connect.admin.model.attendance

data class ReqUpdateBatchAttendance(
    var attendanceId: List<String>? = emptyList(),
    var present: Boolean? = false
)
