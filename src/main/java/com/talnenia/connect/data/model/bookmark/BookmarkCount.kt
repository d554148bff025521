/*
 * Pairs a JSON _id with an integer count, which is 0 when missing.
 */
package com.talnenia.connect.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkCount(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("count")
    val count: Int = 0
)
