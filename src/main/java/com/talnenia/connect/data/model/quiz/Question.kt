/*
 * Serializable Gson model of a quiz question, with its options, chapter, subject and solution, and
 * child questions of the same type.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of a Question also writes its Chapter, Option and Subject values and its
 * nested questions, so those types must be Serializable too; id, body, difficulty, options,
 * solution and subject are var, so they can be reassigned after parsing.
 */
data class Question(
    @SerializedName("_id")
    var id: String="",
    @SerializedName("body")
    var body: String="",
    @SerializedName("questions")
    val questions: List<Question> = listOf(),
    @SerializedName("chapter")
    val chapter: Chapter = Chapter(),
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("difficulty")
    var difficulty: Int = 0,
    @SerializedName("isPassage")
    val isPassage: Boolean = false,
    @SerializedName("options")
    var options: List<Option> = listOf(),
    @SerializedName("questionType")
    val questionType: String = "",
    @SerializedName("solution")
    var solution: String = "",
    @SerializedName("subject")
    var subject: Subject = Subject()
):Serializable
