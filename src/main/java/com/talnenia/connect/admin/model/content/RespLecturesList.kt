/*
 * Holds one lecture record, in which every field is nullable and defaults to null when not
 * supplied.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

/**
 * The _id key maps to id, and created_at keeps its snake-case name; videoUrl and streamUrl have no
 * SerializedName, so Gson matches them by field name.
 */
data class RespLecturesList(
    @SerializedName("duration")
    val duration: Int? = null,

    @SerializedName("classId")
    val classId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("created_at")
    val created_at: String? = null,
    val videoUrl: String? = null,
    val streamUrl: String? = null
)
