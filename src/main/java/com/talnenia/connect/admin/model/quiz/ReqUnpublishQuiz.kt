/*
 * Request to set one quiz's published flag in one batch; all four fields are required and cannot
 * change.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqUnpublishQuiz(
	val batchId: String,
	val orgId: String,
	val published: Boolean,
	val quizId: String
)
