/*
 * Holds one batch's name and id; both may be absent (null).
 */
package com.talnenia.connect.model.myinstitute

data class BatchesItem(
	val name: String? = null,
	val id: String? = null
)
