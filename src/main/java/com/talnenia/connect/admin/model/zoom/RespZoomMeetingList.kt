/*
 * Holds one meeting entry read by Gson, plus a mutable expanded flag.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

/**
 * Only expanded is a var. Because every parameter has a default, Gson's no-argument construction
 * leaves it false when the JSON has no such key.
 */
data class RespZoomMeetingList(

    @field:SerializedName("batches")
	val batches: List<BatchesItem?>? = null,

    @field:SerializedName("topic")
	val topic: String? = null,

    @field:SerializedName("description")
	val description: String? = null,

    @field:SerializedName("startsAt")
	val startsAt: String? = null,

    @field:SerializedName("meetingId")
	val meetingId: String? = null,

    @field:SerializedName("endsAt")
	val endsAt: String? = null,
	var expanded: Boolean? =false
)
