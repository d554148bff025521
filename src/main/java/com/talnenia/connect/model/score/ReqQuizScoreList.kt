/*
 * Holds mutable quizId and orgId strings; data-class equality and hashing compare both fields.
 */
package com.talnenia.connect.model.score

data class ReqQuizScoreList (

        var quizId: String? = null,

        var orgId: String? = null,
)
