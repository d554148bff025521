/*
 * Holds a name, a logo string and an _id, each nullable and null by default.
 */
package com.talnenia.connect.model.quizmodel

data class Item(
	val name: String? = null,
	val logo: String? = null,
	val _id: String? = null
)
