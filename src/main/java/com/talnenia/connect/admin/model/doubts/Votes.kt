/*
 * Keeps upvote and downvote totals as separate counts rather than one net score.
 */
package com.talnenia.connect.admin.model.doubts

data class Votes(
    val totalDownvotes: Int,
    val totalUpvotes: Int
)
