package com.talnenia.connect.model.follow

import com.talnenia.connect.model.practice.QuestionsItem

/**
 * Holds a read-only, nullable list of QuestionsItem; under data-class equality, null is not equal
 * to an empty list.
 */
data class RespChallengeDetails(
	val questions: List<QuestionsItem>? = null,
)
