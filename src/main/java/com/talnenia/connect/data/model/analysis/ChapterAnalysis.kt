/*
 * Gson model pairing a subject name with its chapters list, both empty by default.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class ChapterAnalysis(
    @SerializedName("chapters")
    val chapters: List<EachChapter> = listOf(),
    @SerializedName("subject")
    val subject: String = ""
)
