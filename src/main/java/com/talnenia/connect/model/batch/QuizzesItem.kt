/*
 * Holds one quiz id with schedule start and end strings, all nullable.
 */
package com.talnenia.connect.model.batch

data class QuizzesItem(
	val scheduleStart: String?=null,
	val quizId: String?=null,
	val scheduleEnd: String?=null,
	val id: String?=null
)
