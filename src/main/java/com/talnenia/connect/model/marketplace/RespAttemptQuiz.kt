/*
 * Quiz-attempt response giving an attemptId and a message, both non-null.
 */
package com.talnenia.connect.model.marketplace

data class RespAttemptQuiz(
    val attemptId: String,
    val message: String
)
