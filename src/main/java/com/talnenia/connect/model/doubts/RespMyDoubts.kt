/*
 * Wraps a nullable list of DataItem entries alongside an optional message string.
 */
package com.talnenia.connect.model.doubts

data class RespMyDoubts(
	val data: List<DataItem>? = null,
	val message: String? = null
)
