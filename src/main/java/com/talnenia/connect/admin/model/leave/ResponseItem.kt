/*
 * Every field is nullable and read-only except name, which can still be reassigned after
 * construction.
 */
package com.talnenia.connect.admin.model.leave

data class ResponseItem(

	val reason: String? = null,
	val updatedAt: String? = null,
	val createdAt: String? = null,
	val from: String? = null,
	val _id: String? = null,
	val to: String? = null,
	val status: Int? = null,
	var name : String?=null
)
