/*
 * Holds an immutable totalScores, quizId, name and marks set, each nullable with a null default.
 */
package com.talnenia.connect.model.score

data class AttemptItem(

	val totalScores: Int? = null,
	val quizId: String? = null,
	val name: String? = null,
	val marks: Int? = null
)
