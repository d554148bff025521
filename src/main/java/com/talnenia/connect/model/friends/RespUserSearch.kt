/*
 * One user search result, nesting the optional Extras profile details.
 */
package com.talnenia.connect.model.friends

data class RespUserSearch(
	val phone: String? = null,
	val name: String? = null,
	val extras: Extras? = null,
	val _id: String? = null,
	val status: Int? = null
)
