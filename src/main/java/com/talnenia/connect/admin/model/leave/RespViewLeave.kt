/*
 * Pairs a nullable list of ResponseItem entries, each of which may also be null, with an optional
 * name.
 */
package com.talnenia.connect.admin.model.leave

data class RespViewLeave(

	val response: List<ResponseItem?>? = null,
	val name: String? = null
)
