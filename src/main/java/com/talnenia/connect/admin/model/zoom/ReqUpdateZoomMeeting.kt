/*
 * Gson request body carrying only a meeting id, which defaults to null.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqUpdateZoomMeeting (
    @SerializedName("zoomMeetingId")
    var zoomMeetingId: String? = null
)
