/*
 * Gson model of one doubt with its text fields, an AskedBy, an optional image and a Solutions
 * list.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

/**
 * totalSolutions reads JSON key "totalSolution" and is not computed from solutions; created_at
 * defaults to one space, not an empty string.
 */
data class Doubt(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("askedBy")
    val askedBy: AskedBy = AskedBy(),
    @SerializedName("chapter")
    val chapter: String = "",
    @SerializedName("chapterId")
    val chapterId: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("totalSolution")
    val totalSolutions: Int = 0,
    @SerializedName("solutions")
    var solutions: List<Solutions> = listOf(),
    @SerializedName("created_at")
    val created_at: String = " "
)
