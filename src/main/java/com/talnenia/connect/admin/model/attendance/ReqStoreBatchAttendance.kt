/*
 * Request object for batch attendance with ids, a date, an SMS flag and per-user entries,
 * defaulting to empty strings, false or an empty list.
 */
package com.talnenia.connect.admin.model.attendance

import com.google.gson.annotations.SerializedName

data class ReqStoreBatchAttendance(
    var batchId: String? = "",
    var date: String? = "",
    var orgId: String? = "",
    var sendSms: Boolean? = false,
    var userDetails: List<UserDetail>? = emptyList()
) {
    /**
     * Gson maps isPresent to the JSON key present.
     */
    data class UserDetail(
        var name: String? = "",
        @SerializedName("present") var isPresent: Boolean? = false,
        var userId: String? = ""
    )
}
// Request object of store batch attendance
