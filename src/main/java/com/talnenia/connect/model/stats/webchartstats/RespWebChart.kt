/*
 * Groups a subject with its list of ResponseItem entries, where either may be null.
 */
package com.talnenia.connect.model.stats.webchartstats

data class RespWebChart(
    val response: List<ResponseItem>? = null,
    val subject: String? = null
)
