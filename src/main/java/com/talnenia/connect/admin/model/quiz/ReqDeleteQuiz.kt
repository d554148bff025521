/*
 * Pairs a quizId with an orgId, both nullable and defaulting to null.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqDeleteQuiz(
    var quizId: String? = null,
    var orgId: String? = null

)
