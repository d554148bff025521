/*
 * Per-chapter result tallies, filled by Gson from the JSON keys named in each @SerializedName.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys stay zero or empty.
 */
data class EachChapter(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("correct")
    var correct: Int = 0,
    @SerializedName("inCorrect")
    var inCorrect: Int = 0,
    @SerializedName("marks")
    var marks: Int = 0,
    @SerializedName("responseTime")
    var responseTime: Int = 0
)
