/*
 * Mutable holder of one challenge id, which is nullable and null by default.
 */
package com.talnenia.connect.model.follow

data class ReqChallengeDetails(
        var challengeId: String? = null
)
