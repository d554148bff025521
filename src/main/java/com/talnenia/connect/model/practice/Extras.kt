/*
 * Wraps one optional avatar string, which By carries in its extras field.
 */
package com.talnenia.connect.model.practice

data class Extras(

	val avatar: String? = null
)
