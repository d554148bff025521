/*
 * Holds optional user profile details, each defaulting to null when absent.
 */
package com.talnenia.connect.model.friends

data class Extras(
	val city: String? = null,
	val preparingFor: List<Any?>? = null,
	val avatar: String? = null,
	val state: String? = null,
	val parentPhone: String? = null,
	val email: String? = null
)
