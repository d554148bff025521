/*
 * Result of deleting a quiz, holding only a message that defaults to null.
 */
package com.talnenia.connect.admin.model.quiz

data class RespDeleteQuiz(

	val message: String? = null
)
