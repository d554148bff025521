/*
 * Pairs a subtopic name with its _id; both default to null.
 */
package com.talnenia.connect.model.qod

data class SubtopicId(

	val name: String? = null,

	val _id: String? = null
)
