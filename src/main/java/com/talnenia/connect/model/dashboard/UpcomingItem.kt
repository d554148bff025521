/*
 * One upcoming quiz with its QuizDetails and schedule strings, plus deletedAt typed Any to accept
 * any JSON value.
 */
package com.talnenia.connect.model.dashboard

data class UpcomingItem(
	val deletedAt: Any? = null,
	val scheduleStart: String? = null,
	val scheduleEnd: String? = null,
	val quizDetails: QuizDetails? = null
)
