/*
 * Holds one read-only message that defaults to null, with equality generated from that single
 * field.
 */
package com.talnenia.connect.admin.model.batch

data class RespUserDelete(

	val message: String? = null
)
