/*
 * Wraps one nullable zoomMeetingId under the JSON key zoomMeetingId.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqZoomKey(
    @SerializedName("zoomMeetingId")
    var zoomMeetingId: String? = null
)
