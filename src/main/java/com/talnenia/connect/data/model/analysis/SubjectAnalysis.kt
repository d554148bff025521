/*
 * Carries one subject's test results parsed by Gson: question count, marks, time and counts per
 * answer outcome.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * marks is a Float, so fractional scores parse; the other numbers are Int, and Gson rejects a
 * fractional JSON value for them.
 */
data class SubjectAnalysis(
    @SerializedName("_id")
    val _id: String = "",
    @SerializedName("totalQuestion")
    val totalQuestion: Int = 0,
    @SerializedName("marks")
    val marks: Float = 0f,
    @SerializedName("time")
    val time: Int = 0,
    @SerializedName("correct")
    val correct: Int = 0,
    @SerializedName("incorrect")
    val incorrect: Int = 0,
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("unattempted")
    val unattempted: Int = 0,
    @SerializedName("notVisited")
    val notVisited: Int = 0
)
