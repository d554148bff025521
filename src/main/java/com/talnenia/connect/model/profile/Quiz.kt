/*
 * Holds quiz and question totals as nullable Ints that default to null.
 */
package com.talnenia.connect.model.profile

data class Quiz(
    val totalQuiz: Int? = null,
    val totalQuestion: Int? = null
)
