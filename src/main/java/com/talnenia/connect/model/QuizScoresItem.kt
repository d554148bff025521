/*
 * Pairs a nullable id with a nullable integer totalMarks, both null by default.
 */
package com.talnenia.connect.model

data class QuizScoresItem(
        val id: String? = null,
        val totalMarks: Int? = null
)
