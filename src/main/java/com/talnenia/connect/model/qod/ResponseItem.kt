/*
 * Holds time spent, dose type, user id and course id; each field is nullable.
 */
package com.talnenia.connect.model.qod

data class ResponseItem(

	val timeSpent: Int? = null,

	val dailyDoseType: Int? = null,

	val userId: String? = null,

	val courseId: String? = null
)
