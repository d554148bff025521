/*
 * Holds one read-only nullable message that defaults to null.
 */
package com.talnenia.connect.admin.model.batch

data class RespUserAdd(

	val message: String? = null
)
