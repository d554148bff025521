/*
 * Pairs a subject name with its list of Response entries, parsed by Gson.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class SubtopicAnalysis(
    @SerializedName("responses")
    val responses: List<Response>,
    @SerializedName("subject")
    val subject: String
)
