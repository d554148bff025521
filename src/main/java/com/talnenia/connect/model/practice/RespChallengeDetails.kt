/*
 * Wraps a nullable list of QuestionsItem, so a missing list and an empty list stay distinct.
 */
package com.talnenia.connect.model.practice

data class RespChallengeDetails(

    val questions: List<QuestionsItem>? = null
)
