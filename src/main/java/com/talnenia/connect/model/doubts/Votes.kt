/*
 * Holds upvote and downvote totals, each nullable and defaulting to null.
 */
package com.talnenia.connect.model.doubts

data class Votes(
	val totalUpvotes: Int? = null,
	val totalDownvotes: Int? = null
)
