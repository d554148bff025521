/*
 * Carries a single optional message string, which is null when none is supplied.
 */
package com.talnenia.connect.model.leave

data class RespRequestLeave(
	val message: String? = null
)
