/*
 * Holds one doubt's title, description, creation time, ids and solution count, all nullable.
 */
package com.talnenia.connect.model.dashboard

data class DoubtsItem(

	val solutions: Int? = null,
	val description: String? = null,
	val createdAt: String? = null,
	val _id: String? = null,
	val title: String? = null,
	val doubtId: String? = null
)
