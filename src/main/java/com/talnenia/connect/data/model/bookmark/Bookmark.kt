/*
 * Gson model of a bookmark whose _id, comments, title and type are Strings that stay empty when
 * their key is missing.
 */
package com.talnenia.connect.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class Bookmark(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("comments")
    val comments: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = ""
)
