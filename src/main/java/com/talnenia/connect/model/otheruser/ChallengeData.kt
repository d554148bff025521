/*
 * Holds three nullable challenge counts, each null until a value arrives.
 */
package com.talnenia.connect.model.otheruser

data class ChallengeData(
    val challenged: Int? = null,
    val challengeCreated: Int? = null,
    val accepted: Int? = null
)
