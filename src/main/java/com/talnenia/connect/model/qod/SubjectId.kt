/*
 * Pairs a subject name with its _id; both default to null.
 */
package com.talnenia.connect.model.qod

data class SubjectId(

	val name: String? = null,

	val _id: String? = null
)
