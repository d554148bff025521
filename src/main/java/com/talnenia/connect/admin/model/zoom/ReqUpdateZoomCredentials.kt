/*
 * Gson request body pairing a meeting id with an active flag; fields left null are omitted by
 * default.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqUpdateZoomCredentials (
    @SerializedName("zoomMeetingId")
    var zoomMeetingId: String? = null,
    @SerializedName("active")
    var active: Boolean? = null
)
