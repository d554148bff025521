/*
 * Pairs a nullable id with a nullable quizzes count, both null by default.
 */
package com.talnenia.connect.model

data class DoubtAsked(
    val id: String? = null,
    val quizzes: Int? = null
)
