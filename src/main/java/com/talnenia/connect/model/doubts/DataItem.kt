/*
 * Describes one doubt entry that nests AskedBy and Votes, with every field nullable and defaulting
 * to null, so the no-argument constructor works.
 */
package com.talnenia.connect.model.doubts

data class DataItem(
	val image: String? = null,
	val visits: Int? = null,
	val chapter: String? = null,
	val askedBy: AskedBy? = null,
	val solutions: List<Any?>? = null,
	val subject: String? = null,
	val description: String? = null,
	val createdAt: String? = null,
	val votes: Votes? = null,
	val id: String? = null,
	val title: String? = null
)
