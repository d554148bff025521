/*
 * Holds a name, an Extras and an id, each optional, defaulting to null.
 */
package com.talnenia.connect.model.practice

data class By(

	val name: String? = null,
	val extras: Extras? = null,
	val _id: String? = null
)
