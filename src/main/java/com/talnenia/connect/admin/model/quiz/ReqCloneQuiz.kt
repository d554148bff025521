/*
 * Pairs a quizId with an orgId; both start null and stay mutable after construction.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqCloneQuiz(
    var quizId: String? = null,
    var orgId: String? = null
)
