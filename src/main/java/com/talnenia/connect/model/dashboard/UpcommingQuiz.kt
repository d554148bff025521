/*
 * Wraps the upcoming quiz list carried in RespDashBoardDetails.upcommingQuiz; the list may be
 * null.
 */
package com.talnenia.connect.model.dashboard

data class UpcommingQuiz(
	val upcoming: List<UpcomingItem>? = null
)
