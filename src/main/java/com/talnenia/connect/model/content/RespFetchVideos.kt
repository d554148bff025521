/*
 * Holds nullable strings, two counts and a BatchesItem list, each defaulting to null.
 */
package com.talnenia.connect.model.content

data class RespFetchVideos(

	val batches: List<BatchesItem>? = null,
	val subject: String? = null,
	val name: String? = null,
	val about: String? = null,
	val lectures: Int? = null,
	val _id: String? = null,
	val sections: Int? = null
)
