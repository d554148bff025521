/*
 * Gson model holding a name, a student count and a Subject list, each with a default.
 */
package com.talnenia.connect.data.model.courses

import com.google.gson.annotations.SerializedName

data class SubjectsPojo(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("students")
    val students: Int = 0,
    @SerializedName("subjects")
    val subjects: List<Subject> = listOf()
)
