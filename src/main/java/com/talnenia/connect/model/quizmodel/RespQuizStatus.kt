/*
 * Holds read-only timeSpent, isResume, attemptId and status values; any of them may be null.
 */
package com.talnenia.connect.model.quizmodel

data class RespQuizStatus(
	val timeSpent: Int? = null,
	val isResume: Boolean? = null,
	val attemptId: String? = null,
	val status: Boolean? = null
)
