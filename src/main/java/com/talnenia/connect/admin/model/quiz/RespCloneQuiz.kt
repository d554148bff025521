/*
 * Result of cloning a quiz: an id and a message, each defaulting to null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespCloneQuiz(

	val id: String? = null,

	val message: String? = null
)
