/*
 * Maps a JSON meeting record onto nullable Kotlin properties through Gson, renaming the server's
 * "_id" key to id.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

/**
 * Every property has a null default, so Kotlin emits a no-argument constructor for Gson, and any
 * key absent from the JSON stays null; startsAt and endsAt stay strings and are not parsed.
 */
data class RespGoZoomMeeting(

    @field:SerializedName("meetingNumber")
    val meetingNumber: String? = null,

    @field:SerializedName("batches")
    val batches: List<BatchesItem?>? = null,

    @field:SerializedName("startUrl")
    val startUrl: String? = null,

    @field:SerializedName("password")
    val password: String? = null,

    @field:SerializedName("topic")
    val topic: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("startsAt")
    val startsAt: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("endsAt")
    val endsAt: String? = null,

    @field:SerializedName("streamStartUrl")
    val streamStartUrl: String? = null,

    @field:SerializedName("email")
    val email: String? = null
)
