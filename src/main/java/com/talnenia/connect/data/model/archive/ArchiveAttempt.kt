/*
 * Gson model of one archive attempt: its _id, a created_at string and a finished flag that
 * defaults to false.
 */
package com.talnenia.connect.data.model.archive

import com.google.gson.annotations.SerializedName

data class ArchiveAttempt(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("finished")
    val finished: Boolean = false
)
