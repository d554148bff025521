/*
 * Holds nullable counts of doubts asked and answered, defaulting to null.
 */
package com.talnenia.connect.model.otheruser

data class Doubts(
    val asked: Int? = null,
    val answered: Int? = null
)
