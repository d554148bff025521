/*
 * Holds a batch's name, id and deletion value, all nullable and null by default.
 */
package com.talnenia.connect.admin.model.search

data class Batch(
	val deletedAt: Any? = null,
	val name: String? = null,
	val _id: String? = null
)
