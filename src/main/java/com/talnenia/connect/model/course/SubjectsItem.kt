/*
 * Pairs a name with an _id, both nullable and defaulting to null.
 */
package com.talnenia.connect.model.course

data class SubjectsItem(

	val name: String? = null,

	val _id: String? = null
)
