/*
 * One answer option: its text value, an identifier and a nullable correct flag.
 */
package com.talnenia.connect.model.qod

data class OptionsItem(
	val correct: Boolean? = null,
	val _id: String? = null,
	val value: String? = null
)
