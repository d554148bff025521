/*
 * Quiz-attempt request holding the non-null contentId of the content to attempt.
 */
package com.talnenia.connect.model.marketplace

data class ReqAttemptQuiz (
    val contentId: String
)
