package com.talnenia.connect.model.follow

/**
 * Pairs a read-only message with a practiceAttemptId, and either one may stay null.
 */
data class RespInitializeChallenge(
	val message: String? = null,
	val practiceAttemptId: String? = null
)
