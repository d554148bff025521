/*
 * Pairs a Batch with a User, and either may be null.
 */
package com.talnenia.connect.admin.model.search

data class RespStudentDetailByPh(
	val batch: Batch? = null,
	val user: User? = null
)
