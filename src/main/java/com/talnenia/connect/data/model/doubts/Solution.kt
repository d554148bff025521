package com.talnenia.connect.data.model.doubts

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a solution to a doubt or question.
 *
 * Solutions may include text, an image, upvotes, downvotes,
 * and a verified status. The `answeredBy` field describes who provided the solution.
 *
 * @property answeredBy Information about who provided the solution.
 * @property downvotes The number of downvotes the solution has received.
 * @property image The image associated with the solution, if any.
 * @property isHelpful Indicates whether the solution is marked as helpful.
 * @property solution The text content of the solution.
 * @property upvotes The number of upvotes the solution has received.
 * @property verified Indicates whether the solution has been verified.
 */
data class Solution(
    @SerializedName("answeredBy")
    val answeredBy: AnsweredBy = AnsweredBy(),
    @SerializedName("downvotes")
    val downvotes: Int = 0,
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("isHelpful")
    val isHelpful: Boolean = false,
    @SerializedName("solution")
    val solution: String = "",
    @SerializedName("upvotes")
    val upvotes: Int = 0,
    @SerializedName("verified")
    val verified: Boolean = false
)
