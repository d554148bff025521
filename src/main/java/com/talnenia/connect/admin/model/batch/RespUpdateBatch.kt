/*
 * Holds one read-only nullable message whose default is null.
 */
package com.talnenia.connect.admin.model.batch

data class RespUpdateBatch(

	val message: String? = null
)
