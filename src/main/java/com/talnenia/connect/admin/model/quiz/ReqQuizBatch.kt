/*
 * Pairs a quizId with an orgId; either may be left null.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqQuizBatch(
    var quizId: String? = null,
    var orgId: String? = null
)
