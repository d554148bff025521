/*
 * One entry with a name and a phone, both required and non-null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespUnattemptedQuizItem(
	val name: String,
	val phone: String
)
