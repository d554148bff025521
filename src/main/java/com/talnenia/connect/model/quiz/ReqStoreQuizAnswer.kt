/*
 * Carries one quiz answer; each field is a nullable var defaulting to null, settable after
 * construction.
 */
package com.talnenia.connect.model.quiz

data class ReqStoreQuizAnswer(
    var questionId: String? = null,
    var answer: String? = null,
    var quizId: String? = null,
    var responseTime: Long? = null,
    var options: List<String>? = null,
    var questionType: String? = null,
    var attemptId: String? = null
)
