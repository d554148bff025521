/*
 * Dashboard payload grouping doubts, daily doses, the upcoming quiz and topic accuracy, each of
 * which may be null.
 */
package com.talnenia.connect.model.dashboard

data class RespDashBoardDetails(
	val doubts: List<DoubtsItem>? = null,
	val dailyDose: List<DailyDoseItem>? = null,
	val upcommingQuiz: UpcommingQuiz? = null,
	val topicAccuracy: TopicAccuracy? = null
)
