/*
 * Gson-mapped quiz summary; every parameter has a default, so JSON missing a key keeps that
 * default.
 */
package com.talnenia.connect.admin.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizId(
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("instructions")
    val instructions: List<String> = listOf<String>(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("published")
    val published: Boolean = false,
    @SerializedName("quizType")
    val quizType: Int = 0,
    @SerializedName("settings")
    val settings: Setting = Setting()
)
