/*
 * Wraps a nullable list of AttemptItem, so callers must tell a null list apart from an empty one.
 */
package com.talnenia.connect.model.score

data class RespQuizScoreList(

	val attempt: List<AttemptItem>? = null
)
