/*
 * Holds one solution's text, vote counts, flags and ids, with every field nullable and defaulting
 * to null.
 */
package com.talnenia.connect.model.doubts

data class SolutionsItem(
	val upvotes: Int? = null,
	val solution: String? = null,
	val verified: Boolean? = null,
	val isHelpful: Boolean? = null,
	val id: String? = null,
	val downvotes: Int? = null,
	val user: String? = null
)
