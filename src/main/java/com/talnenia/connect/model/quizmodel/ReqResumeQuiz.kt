/*
 * Request body pairing an attemptId with a userId, both nullable and null.
 */
package com.talnenia.connect.model.quizmodel

data class ReqResumeQuiz (

    var attemptId: String? = null,

    var userId: String? = null

)
