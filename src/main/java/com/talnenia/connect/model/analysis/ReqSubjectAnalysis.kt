package com.talnenia.connect.model.analysis

/**
 * Subject Analysis
 */
data class ReqSubjectAnalysis(
    var quizId: String? = null,
    var attemptId: String? = null
)
