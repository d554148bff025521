/*
 * Holds one meeting record parsed from JSON by Gson, with each key mapped to a nullable property.
 * Every property defaults to null, so a key missing from the payload leaves that property null
 * rather than failing.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

/**
 * The _id property has no SerializedName, so Gson matches it by its field name "_id".
 */
data class ResponseItem(
    @SerializedName("meetingNumber")
    val meetingNumber: String? = null,
    @SerializedName("startsAt")
    val startsAt: String? = null,
    @SerializedName("topic")
    val topic: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("joinUrl")
    val joinUrl: String? = null,
    @SerializedName("endsAt")
    val endsAt: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("streamUrl")
    val streamUrl: String? = null,
    val _id: String? = null,
    @SerializedName("recurring")
    val recurring: Boolean? = null
)
