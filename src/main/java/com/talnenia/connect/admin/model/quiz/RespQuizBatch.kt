/*
 * Holds a named quiz batch, its id and its quizzes, all nullable.
 */
package com.talnenia.connect.admin.model.quiz

data class RespQuizBatch(
	val batchName: String? = null,
	val batchId: String? = null,
	val quizzes: List<QuizzesItem?>? = null
)
