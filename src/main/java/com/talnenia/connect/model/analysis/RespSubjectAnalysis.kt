package com.talnenia.connect.model.analysis

/**
 * Subject Analysis
 */
data class RespSubjectAnalysis(
    val correct: Int? = null,
    val incorrect: Int? = null,
    val subject: String? = null,
    val unattempted: Int? = null,
    val notVisited: Int? = null,
    val id: String? = null,
    val marks: Float? = null,
    val time: Int? = null,
    val totalQuestion: Int? = null
)
