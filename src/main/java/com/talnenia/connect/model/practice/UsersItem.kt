/*
 * Pairs nullable correct and incorrect counts with a nested UserId, acceptedAt and finishedAt
 * strings, and a practiceAttemptId of type Any.
 */
package com.talnenia.connect.model.practice

data class UsersItem(
    val practiceAttemptId: Any? = null,
    val correct: Int? = null,
    val incorrect: Int? = null,
    val _id: String? = null,
    val userId: UserId? = null,
    val acceptedAt: String? = null,
    val finishedAt: String? = null
)
