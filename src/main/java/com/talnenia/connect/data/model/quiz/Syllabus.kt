/*
 * Maps chapters, id and name without defaults, so absent JSON keys leave these non-null fields
 * null under Gson.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

data class Syllabus(
    @SerializedName("chapters")
    val chapters: List<Chapter>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
