/*
 * Immutable value holding a float score, a name and an integer iconId.
 */
package com.talnenia.connect.model.stats

data class Score(
    val score: Float,
    val name: String,
    val iconId: Int
)
