/*
 * Holds schedule bounds and quiz details, each nullable and defaulting to null, and implements
 * Serializable.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class OngoingItem(

	val deletedAt: Any? = null,

	val scheduleStart: String? = null,

	val scheduleEnd: String? = null,

	val quizDetails: QuizDetails? = null
) : Serializable
