/*
 * Holds a mutable quizId plus page and limit integers, all nullable and null until set.
 */
package com.talnenia.connect.model.quizmodel

data class ReqAttempts (

    var quizId: String? = null,
    var page: Int? = null,
    var limit: Int? = null

)
