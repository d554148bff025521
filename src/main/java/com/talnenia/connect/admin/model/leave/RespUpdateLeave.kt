/*
 * Carries one read-only message string, which is null unless it is given.
 */
package com.talnenia.connect.admin.model.leave

data class RespUpdateLeave(
	val message: String? = null
)
