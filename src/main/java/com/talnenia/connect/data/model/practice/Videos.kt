/*
 * Video entry whose videoType field is filled from the JSON key url.
 */
package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class Videos(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("url")
    val videoType: String = ""
)
