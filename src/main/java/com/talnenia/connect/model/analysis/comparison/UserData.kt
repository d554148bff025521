/*
 * Combines a quiz id, an id, a UserId and Settings totals, all nullable.
 */
package com.talnenia.connect.model.analysis.comparison

data class UserData(
    val settings: Settings? = null,
    val quizId: String? = null,
    val id: String? = null,
    val userId: UserId? = null
)
