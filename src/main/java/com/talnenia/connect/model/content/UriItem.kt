/*
 * Holds an _id, content type and URL, all nullable and defaulting to null.
 */
package com.talnenia.connect.model.content

data class UriItem(

	val _id: String? = null,

	val contentType: String? = null,

	val url: String? = null
)
