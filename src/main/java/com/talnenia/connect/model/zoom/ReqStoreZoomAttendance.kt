/*
 * Gson-mapped attendance record of date, meeting id, presence flag and orgId.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqStoreZoomAttendance(
    @SerializedName("date")
    var date: String? = null,

    @SerializedName("zoomMeetingId")
    var zoomMeetingId: String? = null,

    @SerializedName("present")
    var present: Boolean? = null,

    @SerializedName("orgId")
    var orgId: String? = null
)
