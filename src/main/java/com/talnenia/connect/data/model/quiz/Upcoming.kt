/*
 * Gson model of a scheduled quiz window: its start, end, quiz details and deletion marker.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * A directly constructed instance gets a bare Any() for deletedAt, not null.
 */
data class Upcoming(
    @SerializedName("deletedAt")
    val deletedAt: Any? = Any(),
    @SerializedName("quizDetails")
    val quizDetails: List<QuizDetail> = listOf(),
    @SerializedName("scheduleEnd")
    val scheduleEnd: String = "",
    @SerializedName("scheduleStart")
    val scheduleStart: String = ""
)
