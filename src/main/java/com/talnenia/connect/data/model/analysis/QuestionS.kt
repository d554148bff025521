/*
 * Holds one analysed question read from JSON by Gson. It carries the correct answer, the attempted
 * answer, options, chapter and subject, marks, response time and responses. It also has a passage
 * flag and a list of PassageQuestion items under "questions".
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName
import com.talnenia.connect.data.model.quiz.Option
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson can call, and
 * keys missing from the JSON keep these defaults. Java serialization of an instance also needs
 * Chapters, Subjects, Option and PassageQuestion to be serializable.
 */
data class QuestionS(

    @SerializedName("_id")
    var id: String = "",

    @SerializedName("answer")
    val answer: String = "",

    @SerializedName("attmpted_answer")
    val attmptedAnswer: String = "",

    @SerializedName("body")
    var body: String = "",

    @SerializedName("chapter")
    val chapter: Chapters = Chapters(),

    @SerializedName("difficulty")
    var difficulty: Int = 0,

    @SerializedName("isCorrect")
    var isCorrect: Boolean = false,

    @SerializedName("isPassage")
    var isPassage: Boolean = false,

    @SerializedName("isVisit")
    var isVisit: Boolean = false,

    @SerializedName("marks")
    var marks: Float = 0.0F,

    @SerializedName("options")
    var options: List<Option> = listOf(),

    @SerializedName("questionType")
    val questionType: String = "",

    @SerializedName("questions")
    val questions: List<PassageQuestion> = listOf(),

    @SerializedName("responseTime")
    var responseTime: Int = 0,

    @SerializedName("responses")
    var responses: List<String> = listOf(),

    @SerializedName("solution")
    var solution: String = "",

    @SerializedName("subject")
    val subject: Subjects = Subjects()

) : Serializable
