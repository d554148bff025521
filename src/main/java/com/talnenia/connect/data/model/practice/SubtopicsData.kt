/*
 * Holds a chapter's subtopics; any missing JSON field falls back to an empty default.
 */
package com.talnenia.connect.data.model.practice

import com.google.gson.annotations.SerializedName

data class SubtopicsData(
    @SerializedName("chapter")
    val chapter: String = "",
    @SerializedName("subTopics")
    val subTopics: List<SubTopic> = listOf()
)
