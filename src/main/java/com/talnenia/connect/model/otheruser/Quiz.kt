/*
 * Holds nullable totals of quizzes and questions, both null by default.
 */
package com.talnenia.connect.model.otheruser

data class Quiz(
    val totalQuiz: Int? = null,
    val totalQuestion: Int? = null
)
