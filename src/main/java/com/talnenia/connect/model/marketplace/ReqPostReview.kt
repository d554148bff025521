/*
 * Review request carrying a Float rating and non-null review text.
 */
package com.talnenia.connect.model.marketplace

data class ReqPostReview(val user_rating: Float, val user_review: String)
