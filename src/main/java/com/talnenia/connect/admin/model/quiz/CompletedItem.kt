/*
 * Pairs quiz details with a schedule window and an untyped deletedAt value.
 */
package com.talnenia.connect.admin.model.quiz

data class CompletedItem(

	val deletedAt: Any? = null,

	val scheduleStart: String? = null,

	val scheduleEnd: String? = null,

	val quizDetails: QuizDetails? = null
)
