package com.talnenia.connect.admin.model.attendance

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is batchId despite the property name; unset fields send empty strings.
 */
data class ReqFetchBatchAttendance(
    @SerializedName("batchId") var batch_id: String? = "",
    var endDate: String? = "",
    var startDate: String? = ""
)
// Request object for fetch batch attendance
