/*
 * Gson model of one practice content item, with its id, title, url and contentType string; missing
 * JSON fields fall back to empty strings.
 */
package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("contentType")
    val contentType: String = ""
)
