package com.talnenia.connect.admin.model.attendance

data class ReqFetchBatchAttendance(
    var batchId: String? = "",
    var endDate: String? = "",
    var startDate: String? = ""
)
// Request object for fetch batch attendance
