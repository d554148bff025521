/*
 * Holds a non-null list of ReviewData entries together with a message string.
 */
package com.talnenia.connect.model.marketplace

data class RespReview(
    val `data`: List<ReviewData>,
    val message: String
)
