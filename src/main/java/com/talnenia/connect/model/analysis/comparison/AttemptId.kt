/*
 * Holds an id and optional Settings totals; both fields default to null.
 */
package com.talnenia.connect.model.analysis.comparison

data class AttemptId(
    val settings: Settings? = null,
    val id: String? = null
)
