/*
 * Carries a nullable due value held as a String, not a number.
 */
package com.talnenia.connect.model

data class FeesRemainingItem(
        val due: String? = null
)
