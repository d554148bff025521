/*
 * Collects dashboard lists for doubts, fees, quiz scores, answers, attendance and attempts in one
 * object.
 */
package com.talnenia.connect.model

/**
 * Doubts, fees and quiz scores must be given; the other four fields default to null.
 */
data class RespDashboardDetails(

    var doubts: List<DoubtAsked>,
    var feesRemaining: List<FeesRemainingItem>,
    val answers: List<DoubtsAnswered>? = null,
    var quizScores: List<QuizScoresItem>,
    val type: String? = null,
    val attendance: List<AttendanceItem?>? = null,
    val attempts: List<AttemptsItem?>? = null
)
