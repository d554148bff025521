/*
 * Combines a rank, an id, a nested UserId and an AttemptId, each defaulting to null.
 */
package com.talnenia.connect.model.analysis.comparison

data class UsersItem(
    val rank: Int? = null,
    val id: String? = null,
    val userId: UserId? = null,
    val attemptId: AttemptId? = null,
)
