/*
 * Holds mutable attempted, bookmarked and saved-for-later flags for the question named by
 * questionId.
 */
package com.talnenia.connect.data.model.quiz

/**
 * It has no Gson annotations, so any JSON keys equal the property names.
 */
data class QuestionNumber(
    var questionId: String = "",
    var attempted: Boolean = false,
    var bookmarked: Boolean = false,
    var savedForLater: Boolean = false
)
