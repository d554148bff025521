/*
 * Gson model of a practice subtopic, holding its server id and name.
 */
package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class SubTopic(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
)
