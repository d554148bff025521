/*
 * One leave entry with reason, from, to, _id and status, all optional strings.
 */
package com.talnenia.connect.model.leave

data class ResponseItem(
	val reason: String? = null,
	val from: String? = null,
	val _id: String? = null,
	val to: String? = null,
	val status: String? = null
)
