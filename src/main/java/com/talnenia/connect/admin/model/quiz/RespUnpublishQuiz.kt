/*
 * Carries the message returned after unpublishing a quiz.
 */
package com.talnenia.connect.admin.model.quiz

data class RespUnpublishQuiz(

	val message: String? = null
)
