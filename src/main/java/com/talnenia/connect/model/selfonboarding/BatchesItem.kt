/*
 * Immutable value holder for a batch record, equal by value as a data class; every field is
 * nullable and defaults to null.
 */
package com.talnenia.connect.model.selfonboarding

data class BatchesItem(

	val deletedAt: Any? = null,

	val batchCode: String? = null,

	val name: String? = null,

	val _id: String? = null,

	val users: Int? = null,

	val orgId: String? = null,

	val orgName: String? = null
)
