/*
 * Holds one read-only nullable message, so callers must handle null before displaying it.
 */
package com.talnenia.connect.admin.model.batch

data class RespUpdatePassword(

	val message: String? = null
)
