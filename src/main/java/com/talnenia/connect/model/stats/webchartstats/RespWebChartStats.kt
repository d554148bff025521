/*
 * Holds a nullable acc value with its subject and _id, all null by default.
 */
package com.talnenia.connect.model.stats.webchartstats

data class RespWebChartStats(
    val acc: Double? = null,
    val subject: String? = null,
    val _id: String? = null
)
