/*
 * Holds one streak record as Gson parses it, mapping JSON keys such as "__v", "_id" and
 * "created_at" onto Kotlin property names.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson uses it, and keys
 * missing from the JSON keep these defaults.
 */
data class StreakResponse(
    @SerializedName("__v")
    val v: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("lastActivity")
    val lastActivity: String = "",
    @SerializedName("organisation")
    val organisation: String = "",
    @SerializedName("start")
    val start: String = "",
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("user")
    val user: String = ""
)
