/*
 * Holds nullable string fields, a list of UriItem and a list of untyped tags, all defaulting to
 * null.
 */
package com.talnenia.connect.model.content

data class RespContentDetails(

	val updatedAt: String? = null,
	val description: String? = null,
	val createdAt: String? = null,
	val _id: String? = null,
	val title: String? = null,
	val uri: List<UriItem>? = null,
	val user: String? = null,
	val tags: List<Any?>? = null,
)
