/*
 * Holds a batch id, a message and a register flag; all three have no default and cannot be null.
 */
package com.talnenia.connect.model.selfonboarding

data class RespVerifyUser(
	val batchId: String,
	val message: String,
	val shouldRegister: Boolean
)
