/*
 * Describes a quiz by name, id, duration, published flag and an untyped deletedAt value.
 */
package com.talnenia.connect.model.dashboard

data class QuizDetails(

	val duration: Int? = null,
	val deletedAt: Any? = null,
	val name: String? = null,
	val id: String? = null,
	val published: Boolean? = null
)
