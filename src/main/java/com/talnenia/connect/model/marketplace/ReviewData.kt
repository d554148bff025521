/*
 * Combines a Double rating and a Float rating with review text, a created-at string and a User.
 */
package com.talnenia.connect.model.marketplace

data class ReviewData(
    val pkg_rating: Double,
    val pkg_review_created_at: String,
    val user: User,
    val user_rating: Float,
    val user_review: String
)
