/*
 * Holds one subtopic's name and id with its total, marks and speed numbers, all nullable.
 */
package com.talnenia.connect.model.stats.webchartstats

data class ResponseItem(
    val total: Int? = null,
    val subtopicId: String? = null,
    val marks: Int? = null,
    val subtopic: String? = null,
    val speed: Double? = null
)
