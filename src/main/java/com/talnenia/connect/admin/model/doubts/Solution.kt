/*
 * Holds one solution's author, text, image, vote counts, and isHelpful and verified flags.
 */
package com.talnenia.connect.admin.model.doubts

data class Solution(
    val answeredBy: AnsweredBy,
    val downvotes: Int,
    val image: String,
    val isHelpful: Boolean,
    val solution: String,
    val upvotes: Int,
    val verified: Boolean
)
