/*
 * Holds one subtopic's scoring totals parsed by Gson; the JSON key inCorrect keeps that exact
 * spelling.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so every key is expected in the payload.
 */
data class Subtopic(
    @SerializedName("correct")
    val correct: Int,
    @SerializedName("inCorrect")
    val inCorrect: Int,
    @SerializedName("marks")
    val marks: Int,
    @SerializedName("responseTime")
    val responseTime: Int,
    @SerializedName("subtopic")
    val subtopic: String
)
