/*
 * Maps one quiz record from JSON, renaming keys such as __v, _id and created_at to Kotlin
 * properties. Every property is read-only and has a default, so keys missing from the JSON fall
 * back to empty strings, zero, false or an empty list.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * deletedAt defaults to a plain Any() rather than null, so a record that omits the key gets a
 * non-null placeholder, while an explicit JSON null still sets it to null; settings likewise
 * starts as a fresh Settings().
 */
data class QuizDetail(
    @SerializedName("__v")
    val v: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("courseId")
    val courseId: String = "",
    @SerializedName("createdBy")
    val createdBy: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("instructions")
    val instructions: List<String> = listOf(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("orgId")
    val orgId: String = "",
    @SerializedName("published")
    val published: Boolean = false,
    @SerializedName("quizType")
    val quizType: Int = 0,
    @SerializedName("settings")
    val settings: Settings = Settings(),
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("jeePatternVersion")
    val jeePatternVersion : String = ""
)
