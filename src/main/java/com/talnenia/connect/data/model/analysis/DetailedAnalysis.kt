/*
 * Gson model holding a "data" list of QuestionS items and a message.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class DetailedAnalysis(
    @SerializedName("data")
    var data: List<QuestionS> = listOf(),
    var message: String=""
)
