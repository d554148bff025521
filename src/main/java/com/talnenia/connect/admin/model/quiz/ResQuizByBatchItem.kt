/*
 * One batch's id, name and quizzes; two items are equal only when all three values match.
 */
package com.talnenia.connect.admin.model.quiz

data class ResQuizByBatchItem(
	val batchId: String,
	val batchName: String,
	val quizzes: List<Quizze>
)
