/*
 * Pairs a quiz's name and quizId with its responseTime and accuracy values, each possibly null.
 */
package com.talnenia.connect.model.stats.combinedchart

data class RespCombinedChart(
    val quizId: String? = null,
    val responseTime: Double? = null,
    val name: String? = null,
    val accuracy: Double? = null
)
