/*
 * Holds a mutable quizId and orgId pair; both stay null until assigned.
 */
package com.talnenia.connect.model.quizmodel

data class ReqQuizStatus (

        var quizId: String? = null,

        var orgId: String? = null
)
