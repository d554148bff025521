/*
 * Immutable batch record; name and id are nullable and default to null.
 */
package com.talnenia.connect.admin.model.content

data class BatchesItem(
	val name: String? = null,
	val id: String? = null
)
