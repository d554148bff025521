package com.talnenia.connect.data.model.doubts

/**
 * Data class representing a solution to a doubt or question, with all fields optional.
 *
 * @property image The image associated with the solution, if any.
 * @property solution The text content of the solution.
 * @property upvotes The number of upvotes the solution has received.
 * @property verified Indicates whether the solution has been verified.
 * @property createdAt When the solution was created.
 * @property isHelpful Indicates whether the solution is marked as helpful.
 * @property id The identifier of the solution.
 * @property downvotes The number of downvotes the solution has received.
 * @property user The user who provided the solution.
 */
data class Solutions(
    val image: String? = null,
    val solution: String? = null,
    val upvotes: Int? = null,
    val verified: Boolean? = null,
    val createdAt: String? = null,
    val isHelpful: Boolean? = null,
    val id: String? = null,
    val downvotes: Int? = null,
    val user: String? = null
)
