/*
 * Gson-mapped detail of one doubt including its solutions, without the id or solution count that
 * MyDoubtsModel carries.
 */
package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

data class SingleDoubt(
    @SerializedName("askedBy")
    val askedBy: AskedBy = AskedBy(),
    @SerializedName("chapter")
    val chapter: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("solutions")
    val solutions: List<Solution> = listOf(),
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("created_at")
    val created_at: String = ""
)
