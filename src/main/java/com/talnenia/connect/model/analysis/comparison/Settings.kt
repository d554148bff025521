/*
 * Nullable integer totals for correct, incorrect, unattempted, time and marks, each defaulting to
 * null.
 */
package com.talnenia.connect.model.analysis.comparison

data class Settings(
    val totalIncorrect: Int? = null,
    val totalCorrect: Int? = null,
    val totalTime: Int? = null,
    val totalUnattempted: Int? = null,
    val totalMarks: Int? = null
)
