/*
 * Holds one practice question parsed from JSON by Gson, with each @SerializedName key mapped onto
 * a Kotlin property, including its options, solution and chapter and subject ids; it also declares
 * Serializable.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call.
 * Keys missing from the JSON then keep these defaults, while an explicit JSON null still sets the
 * field to null.
 */
data class QuestionPractice(
    @SerializedName("__v")
    val v: Int = 0,
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("body")
    val body: String = "",
    @SerializedName("chapterId")
    val chapterId: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("creatorId")
    val creatorId: String = "",
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("difficulty")
    val difficulty: Int = 0,
    @SerializedName("isMultiple")
    val isMultiple: Boolean = false,
    @SerializedName("isPassage")
    val isPassage: Boolean = false,
    @SerializedName("options")
    val options: List<OptionPractice> = listOf(),
    @SerializedName("orgId")
    val orgId: String = "",
    @SerializedName("reviewer")
    val reviewer: Any? = Any(),
    @SerializedName("solution")
    val solution: String = "",
    @SerializedName("subjectId")
    val subjectId: String = "",
    @SerializedName("subtopics")
    val subtopics: List<String> = listOf(),
    @SerializedName("updated_at")
    val updatedAt: String = ""
) : Serializable
