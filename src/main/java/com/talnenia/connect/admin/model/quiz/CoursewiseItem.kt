/*
 * Holds an id with its count, both nullable and null by default.
 */
package com.talnenia.connect.admin.model.quiz

data class CoursewiseItem(
	val count: Int? = null,
	val id: String? = null
)
