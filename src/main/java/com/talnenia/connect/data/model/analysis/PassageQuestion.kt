/*
 * A question record read by Gson, holding its options, recorded responses, marks, timing and
 * subject, and declared Serializable.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property has a default, so Gson fills only keys present in the JSON; marks is a Float, so
 * a fractional score such as 0.5 is kept.
 */
data class PassageQuestion(
    @SerializedName("_id") val id: String = "",
    @SerializedName("body") val body: String = "",
    @SerializedName("difficulty") val difficulty: Int = 0,
    @SerializedName("isCorrect") val isCorrect: Boolean = false,
    @SerializedName("isPassage") val isPassage: Boolean = false,
    @SerializedName("isVisit") val isVisit: Boolean = false,
    @SerializedName("marks") val marks: Float = 0f,
    @SerializedName("options") val options: List<Options> = emptyList(),
    @SerializedName("orgId") val orgId: String = "",
    @SerializedName("responseTime") val responseTime: Int = 0,
    @SerializedName("responses") val responses: List<String> = emptyList(),
    @SerializedName("solution") val solution: String = "",
    @SerializedName("subjectId") val subjectId: SubjectIds = SubjectIds()
) : Serializable
