/*
 * Carries the server's message returned after publishing a quiz.
 */
package com.talnenia.connect.admin.model.quiz

data class RespQuizPublish(

	val message: String? = null
)
