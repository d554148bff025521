/*
 * Holds one announcement parsed by Gson, binding each property to a server JSON key, including the
 * underscored __v and _id.
 */
package com.talnenia.connect.data.model.announcement

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep these values; deletedAt is
 * Any?, so Gson stores whatever value the key holds, or null.
 */
data class Announcement(
    @SerializedName("__v")
    val v: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("batches")
    val batches: List<String> = emptyList(),
    @SerializedName("content")
    val content: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("organisationId")
    val organisationId: String = "",
    @SerializedName("priority")
    val priority: Boolean = false,
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("userId")
    val userId: String = ""
)
