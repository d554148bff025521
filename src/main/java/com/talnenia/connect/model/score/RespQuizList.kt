/*
 * Holds immutable duration, quizId, name and totalAttempt values, all nullable and defaulting to
 * null.
 */
package com.talnenia.connect.model.score

data class RespQuizList(
	val duration: Int? = null,
	val quizId: String? = null,
	val name: String? = null,
	val totalAttempt: Int? = null
)
