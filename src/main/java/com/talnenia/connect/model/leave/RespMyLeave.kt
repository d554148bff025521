/*
 * Wraps a nullable list of ResponseItem entries together with an optional name.
 */
package com.talnenia.connect.model.leave

data class RespMyLeave(
	val response: List<ResponseItem>? = null,
	val name: String? = null)
