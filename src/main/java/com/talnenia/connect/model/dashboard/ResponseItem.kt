/*
 * Holds one user's time spent on a course's daily dose, with every field nullable.
 */
package com.talnenia.connect.model.dashboard

data class ResponseItem(
	val timeSpent: Int? = null,
	val dailyDoseType: Int? = null,
	val userId: String? = null,
	val courseId: String? = null
)
